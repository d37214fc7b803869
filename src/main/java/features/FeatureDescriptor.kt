/*
 * An empty class with no members of its own.
 */
package features

class FeatureDescriptor
