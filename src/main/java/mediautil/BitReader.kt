/*
 * Tracks a bit offset into the array. For example, readBits(3) over byte 0xA5 returns 5 and leaves
 * the position at 3. skipBits may move past the end, and the next read then throws
 * ArrayIndexOutOfBoundsException.
 */
package mediautil

// Reads bits most significant first.
class BitReader(private val data: ByteArray) {
    private var bitPosition = 0

    fun readBits(n: Int): Int {
        var value = 0
        repeat(n) {
            val bit = (data[bitPosition ushr 3].toInt() shr (7 - (bitPosition and 7))) and 1
            value = (value shl 1) or bit
            bitPosition++
        }
        return value
    }

    fun readBit(): Boolean = readBits(1) == 1

    fun skipBits(n: Int) {
        bitPosition += n
    }
}
