/*
 * Three empty classes, none with members of its own.
 */
package future

class FutureBase

class ListenerNode

class WaitNode
