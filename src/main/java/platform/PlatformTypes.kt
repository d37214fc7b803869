/*
 * Two empty marker classes with no state or behavior.
 */
package platform

class LinkNode

class UriOptions
