/*
 * Alias that lets code name java.io.InputStream as ByteInput.
 */
package input

typealias ByteInput = java.io.InputStream
