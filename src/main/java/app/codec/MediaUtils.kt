/*
 * Gathers static helpers in the companion of an abstract class: AAC AudioSpecificConfig parsing
 * and building, AVC and HEVC codec strings, reading a whole input into a byte array, set and list
 * views, hashing, coroutine resumption and channel creation, reactive scalar subscription, and
 * Android device and platform checks. Most helpers are independent and stateless. The AAC parser
 * and builder share sampleRateTable and channelCountTable, so editing either table changes both
 * directions. parseAudioSpecificConfig consumes a BitReader strictly in stream order, calling
 * readSamplingFrequency for each frequency field, and readAllBytes hands its chunk queue to
 * combineBuffers. Device feature answers are cached in mutable companion fields filled on first
 * use.
 */
package app.codec

import aac.AacConfig

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log

import channels.ChannelDefaults
import channels.ConflatedQueueChannel
import channels.OverflowPolicy
import channels.QueueChannel

import collect.BaseSet
import collect.FilteredSet
import collect.FilteredSortedSet
import collect.ListMultimap
import collect.RandomAccessTransformedList
import collect.TransformedList
import collect.UnionSet

import com.google.protobuf.i1_2
import com.google.protobuf.j1_2

import continuations.Resumable

import dispatch.RedirectedContinuation
import dispatch.ThreadContexts

import errors.ErrorHelper

import failures.CodedException

import features.FeatureDescriptor

import filters.SetFilter

import future.FutureBase
import future.ListenerNode
import future.WaitNode

import input.ByteInput

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

import java.io.IOException
import java.net.URI
import java.util.AbstractList
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Objects
import java.util.RandomAccess
import java.util.SortedSet
import java.util.concurrent.Callable
import java.util.concurrent.Future

import jobs.Checks
import jobs.CompletionListener
import jobs.FailedState
import jobs.JobBase
import jobs.JobHandle
import jobs.Registration
import jobs.ScheduledTask
import jobs.UndispatchedJob

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.KClass

import mappers.MapperFunction

import mediautil.BitReader
import mediautil.Formats

import parsing.ParseException

import picker.PickerOptions

import platform.LinkNode
import platform.PlatformHelper
import platform.UriOptions

import pools.SizedPool

import predicates.AllConditions
import predicates.Condition

import reactive.EmptySubscription
import reactive.ScalarSubscription

import results.ResultFailure

import runtime.UndispatchedHelper
import runtime.UriTarget

import shared.ValueTriple

import sources.Upstream

import streams.StreamPublisher
import streams.StreamSubscriber

import transform.Mapper

import validation.ObjectValidator

import versions.VersionChecks

/**
 * Instances only supply empty hooks and abstract operations; every concrete helper is reached
 * through the companion object without an instance.
 */
abstract class MediaUtils {

    constructor()

    constructor(value: Int)

    constructor(value: Any?)

    /**
     * Checks.checkNonnegative is given the constant 2 under the label expectedValuesPerKey, then a
     * ListMultimap is built around this object.
     */
    open fun asMultimap(): ListMultimap<Any?, Any?> {
        Checks.checkNonnegative("expectedValuesPerKey", 2)
        return ListMultimap(this)
    }

    /**
     * These open callbacks all have empty bodies, so a subclass overrides only those it needs and
     * the rest do nothing.
     */
    open fun onError(x: Int) { }

    open fun onIndexedValue(index: Int, value: Long) { }

    open fun isPrefetchingEnabled(t: Long) { }

    open fun getDownstreamFormat(t: Long) { }

    open fun onIntValue(value: Int) { }

    open fun onIndexedRange(index: Int, start: Long, end: Long) { }

    open fun onLongValue(value: Long) { }

    open fun onExtraLongValue(value: Long) { }

    open fun setupChild(job: LinkNode) { }

    /**
     * Subclasses decide how a URI plus UriOptions becomes a UriTarget.
     */
    abstract fun create(uri: URI, options: UriOptions): UriTarget

    /**
     * Subclasses provide these WaitNode, FutureBase and ListenerNode operations; the compareAndSet
     * variants report success as a Boolean.
     */
    abstract fun traverseInternal(first: WaitNode, second: WaitNode)
    abstract fun setNodeThread(node: WaitNode, thread: Thread)
    abstract fun compareAndSetValue(future: FutureBase, expected: Any?, update: Any?): Boolean
    abstract fun compareAndSetNodes(future: FutureBase, expected: WaitNode, update: WaitNode): Boolean
    abstract fun traverseDescendantAndSibling(): Map<*, *>
    abstract fun traverseDescendantAndChild(future: FutureBase): ListenerNode
    abstract fun changeNodePrev(key: FutureBase): WaitNode

    companion object {

        /**
         * Null means not yet queried; isWatchOrChinaDevice fills it from the first Context it sees
         * and never clears it.
         */
        @JvmField
        var watchFeatureCache: Boolean? = null

        /**
         * Holds whether the cn.google system feature is present, filled lazily by
         * isWatchOrChinaDevice and kept for the process lifetime.
         */
        @JvmField
        var chinaFeatureCache: Boolean? = null

        @JvmField
        var spareFeatureCache: Boolean? = null

        @JvmField
        var reserveFeatureCache: Boolean? = null

        @JvmField
        var currentTriple: ValueTriple? = null

        // AAC sampling frequencies, indexed by samplingFrequencyIndex
        @JvmField
        val sampleRateTable = intArrayOf(
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
        )

        // AAC channel counts, indexed by channelConfiguration; -1 marks an invalid configuration
        @JvmField
        val channelCountTable = intArrayOf(0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1)

        @JvmField
        val protobufObject = i1_2()

        @JvmField
        val protobufOtherObject = j1_2()

        /**
         * The four-byte start code prefix that precedes each NAL unit in Annex B byte streams.
         */
        @JvmField
        val nalStartCode = byteArrayOf(0, 0, 0, 1)

        /**
         * Indexed by the HEVC general_profile_space value, so buildHevcCodecString accepts only 0
         * to 3.
         */
        @JvmField
        val hevcProfileSpaces = arrayOf("", "A", "B", "C")

        @JvmField
        val defaultFeature = FeatureDescriptor()

        @JvmField
        val defaultFeatures = arrayOf(defaultFeature)

        @JvmField
        val emptyTriple = ValueTriple(null, null, null)

        @JvmField
        val smallPool = SizedPool(4)

        /**
         * Folds the high 32 bits into the low 32 with xor before narrowing, so both halves affect
         * the result; for example 1L shl 32 hashes to 1.
         */
        fun longHashCode(l: Long): Int {
            return (l xor (l ushr 32)).toInt()
        }

        /**
         * Sums element hash codes with null counted as 0; addition ignores order and wraps on
         * overflow, so equal sets hash equally whatever their iteration order.
         */
        fun setHashCode(set: Set<*>): Int {
            var hashCode = 0
            set.forEach {
                hashCode += (it?.hashCode() ?: 0)
            }
            return hashCode
        }

        /**
         * Both sets are null-checked before the UnionSet view is created.
         */
        fun union(first: BaseSet, second: BaseSet): UnionSet {
            Checks.checkNotNull(first, "set1")
            Checks.checkNotNull(second, "set2")
            return UnionSet(first, second)
        }

        /**
         * Decodes a bit mask of defaulted arguments before forwarding to
         * JobBase.invokeOnCompletion; the job must actually be a JobBase or the cast throws.
         */
        fun invokeOnCompletionWithDefaults(
            job: JobHandle,
            onCancelling: Boolean,
            handler: CompletionListener,
            mask: Int
        ): Registration {
            // Bit 1 forces onCancelling to false and bit 2 requests immediate invocation; for
            // example mask 3 gives cancelling false and invokeImmediately true, while mask 0 keeps
            // onCancelling and sets invokeImmediately false.
            val cancelling = if ((mask and 1) != 0) false else onCancelling
            val invokeImmediately = (mask and 2) != 0
            return (job as JobBase).invokeOnCompletion(cancelling, invokeImmediately, handler)
        }

        fun isFunctionOfArity(arity: Int, value: Any?): Boolean {
            // FunctionBase is tested first so its declared arity wins over any FunctionN interface
            // it also implements; other functions above arity 3 yield -1 and so never match.
            return value is Function<*> && (when (value) {
                is FunctionBase<*> -> value.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                else -> -1
            }) == arity
        }

        /**
         * Returns true for a watch below API N, or for a device with the cn.google feature unless
         * PlatformHelper.isAtLeastO() holds and SDK is below R.
         */
        fun isWatchOrChinaDevice(c: Context): Boolean {
            val packageManager = c.packageManager
            // The cached answer comes from the first Context passed in; later calls skip the
            // PackageManager query.
            if (watchFeatureCache == null) {
                watchFeatureCache = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
            }
            // A cached watch on an SDK below N skips this block and falls through to true without
            // checking the cn.google feature.
            if (watchFeatureCache != true || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (chinaFeatureCache == null) {
                    chinaFeatureCache = c.packageManager.hasSystemFeature("cn.google")
                }
                // Since && binds tighter than ||, the result is false when the cn.google feature
                // is absent or when the O-to-pre-R window applies.
                if (chinaFeatureCache != true || PlatformHelper.isAtLeastO() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return false
                }
            }
            return true
        }

        /**
         * Accepts a character if either Kotlin's whitespace test or Java's space-separator test
         * does.
         */
        fun isWhitespace(c: Char): Boolean {
             return c.isWhitespace() || Character.isSpaceChar(c)
        }

        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        fun listOfElements(vararg elements: Any?): List<Any?> {
            // A non-empty vararg is wrapped by asList, which is a fixed-size view backed by the
            // array; an empty call returns emptyList().
            return if (elements.size > 0) elements.asList() else emptyList()
        }

        fun newArrayList(vararg elements: Any?): ArrayList<Any?> {
            val length = elements.size
            Checks.checkNonnegative("arraySize", length)
            // Reserves about 10 percent plus 5 slack slots above the element count, computed in
            // Long and passed to Checks.saturatedCast; 20 elements give capacity 27.
            val capacity = Checks.saturatedCast(length + 5L + length / 10)
            val list = ArrayList<Any?>(capacity)
            Collections.addAll(list, *elements)
            return list
        }

        /**
         * Membership uses reference identity (===), not equals, because the backing map is an
         * IdentityHashMap.
         */
        fun newIdentityHashSet(): MutableSet<Any?> {
            return Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
        }

        @Throws(ParseException::class)
        fun parseAudioSpecificConfig(bits: BitReader, forceReadToEnd: Boolean): AacConfig {
            // Object type 31 is an escape: six more bits follow and 32 is added, so escape bits 31
            // then 3 give type 35.
            var objectType = bits.readBits(5)
            if (objectType == 31) {
                objectType = bits.readBits(6) + 32
            }
            var sampleRate = readSamplingFrequency(bits)
            var channelConfig = bits.readBits(4)
            // The codec string is fixed before the SBR/PS branch, so an HE-AAC stream signalled as
            // type 5 reports mp4a.40.5 even though objectType is then replaced.
            val codecs = "mp4a.40.$objectType"
            // Explicit SBR / parametric stereo signalling carries an extension sampling frequency and object type
            if (objectType == 5 || objectType == 29) {
                sampleRate = readSamplingFrequency(bits)
                val extensionType = bits.readBits(5)
                // The extension type uses the same 31 escape as the first object type read.
                objectType = if (extensionType == 31) bits.readBits(6) + 32 else extensionType
                if (objectType == 22) {
                    channelConfig = bits.readBits(4)
                }
            }
            // Without forceReadToEnd only object type, sampling frequency and channel
            // configuration are read, and the reader is left after those fields.
            if (forceReadToEnd) {
                when (objectType) {
                    // Only these object types have a specific config the code can walk; any other
                    // throws an unsupported ParseException.
                    1, 2, 3, 4, 6, 7, 17, 19, 20, 21, 22, 23 -> { }
                    else -> throw ParseException.unsupported("Unsupported audio object type: $objectType")
                }
                // frameLengthFlag set only logs a warning; parsing continues.
                if (bits.readBit()) {
                    Log.w("AacUtil", "Unexpected frameLengthFlag = 1")
                }
                // When dependsOnCoreCoder is set, its 14-bit core coder delay is skipped.
                if (bits.readBit()) {
                    bits.skipBits(14)
                }
                val extensionFlag = bits.readBit()
                // Channel configuration 0 means the layout is defined elsewhere, which this full
                // parse rejects.
                if (channelConfig == 0) {
                    throw UnsupportedOperationException()
                }
                // Types 6 and 20 carry a 3-bit layer number that is skipped here.
                if (objectType == 6 || objectType == 20) {
                    bits.skipBits(3)
                }
                // Extension fields are skipped bit by bit per object type, then one trailing
                // extension bit; the order must follow the stream exactly.
                if (extensionFlag) {
                    if (objectType == 22) {
                        bits.skipBits(16)
                    }
                    if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
                        bits.skipBits(3)
                    }
                    bits.skipBits(1)
                }
                // Error-resilient types carry a 2-bit epConfig; values 2 and 3 are rejected as
                // unsupported.
                when (objectType) {
                    17, 19, 20, 21, 22, 23 -> {
                        val epConfig = bits.readBits(2)
                        if (epConfig == 2 || epConfig == 3) {
                            throw ParseException.unsupported("Unsupported epConfig: $epConfig")
                        }
                    }
                    else -> { }
                }
            }
            // channelConfig comes from 4 bits, so it always indexes the 16-entry table;
            // configuration 0 on the short path returns a channel count of 0.
            val channelCount = channelCountTable[channelConfig]
            if (channelCount == -1) {
                throw ParseException.malformed(null, null)
            }
            return AacConfig(sampleRate, channelCount, codecs)
        }

        /**
         * A FailedState becomes a ResultFailure wrapping its cause; any other value passes through
         * unchanged.
         */
        fun unwrapResultValue(value: Any?): Any? {
            return if (value is FailedState) fail(value.cause)
            else value
        }

        /**
         * GeneratedPluginRegistrant.registerWith is called reflectively; any failure to find or
         * invoke it is logged under GeneratedPluginsRegister instead of thrown.
         */
        fun registerGeneratedPlugins(engine: FlutterEngine) {
            try {
                GeneratedPluginRegistrant::class.java
                    .getDeclaredMethod(
                        "registerWith",
                        FlutterEngine::class.java
                    )
                    .invoke(null, engine)
            } catch (e: Exception) {
                Log.e(
                    "GeneratedPluginsRegister",
                    "Tried to automatically register plugins with " + "FlutterEngine ($engine) but could not find or invoke the GeneratedPluginRegistrant."
                )
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }

        fun resumeTask(task: ScheduledTask, delegate: Resumable, undispatched: Boolean) {
            val state = task.takeState()
            // A non-null exceptional result wins; otherwise the successful result from the same
            // taken state is used.
            val exception = task.getExceptionalResult(state)
            val result: Any?
            if (exception != null) {
                result = fail(exception)
            } else {
                result = task.getSuccessfulResult(state)
            }
            // Undispatched resumption runs the continuation on the current thread, so its thread
            // context must be installed first and restored afterwards.
            if (undispatched) {
                val dispatched = delegate as RedirectedContinuation
                val continuation = dispatched.continuation
                val context = continuation.currentContext()
                // ThreadContexts.noElements as the old value means nothing was installed, so no
                // UndispatchedJob is tracked.
                val oldValue = ThreadContexts.updateContext(context, dispatched.contextMarker)
                val undispatchedJob: UndispatchedJob?
                if (oldValue !== ThreadContexts.noElements) {
                    undispatchedJob = UndispatchedHelper.updateUndispatchedCompletion(continuation, context, oldValue)
                } else {
                    undispatchedJob = null
                }
                try {
                    continuation.resumeWith(result)
                } finally {
                    // The context is restored even if resumeWith throws, unless a tracked
                    // UndispatchedJob's clearContext returns false.
                    if (undispatchedJob == null || undispatchedJob.clearContext()) {
                        ThreadContexts.restoreContext(context, oldValue)
                    }
                }
            } else {
                // The dispatched path hands the result to the delegate as is.
                delegate.resumeWith(result)
            }
        }

        // Capacity 0 is rendezvous, -1 conflated, -2 buffered and Int.MAX_VALUE unlimited
        fun createChannel(
            capacity: Int = 0,
            onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND
        ): QueueChannel =
            when (capacity) {
                0 -> {
                    // A rendezvous channel with a non-suspending overflow policy becomes a
                    // one-slot ConflatedQueueChannel using that policy.
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) QueueChannel(0, null)
                    else ConflatedQueueChannel(1, onBufferOverflow, null)
                }
                -1 -> {
                    // Conflated capacity accepts only SUSPEND and always builds a one-slot channel
                    // that drops the oldest element.
                    require (onBufferOverflow == OverflowPolicy.SUSPEND) {
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    }
                    ConflatedQueueChannel(1, OverflowPolicy.DROP_OLDEST, null)
                }
                Int.MAX_VALUE -> QueueChannel(Int.MAX_VALUE, null)
                -2 -> {
                    // Buffered capacity takes its size from ChannelDefaults.defaultCapacity when
                    // suspending.
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) QueueChannel(ChannelDefaults.defaultCapacity, null)
                    else ConflatedQueueChannel(1, onBufferOverflow, null)
                }
                else -> {
                    // Any other capacity is used as given; a non-suspending policy selects
                    // ConflatedQueueChannel with that capacity.
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) QueueChannel(capacity, null)
                    else ConflatedQueueChannel(capacity, onBufferOverflow, null)
                }
            }

        /**
         * Multiplies, rotates left by 15 and multiplies again in wrapping Int arithmetic,
         * spreading input bits across the result.
         */
        fun mixHash(value: Int): Int {
            return Integer.rotateLeft(value * -0x3361d2af, 15) * 0x1b873593
        }

        /**
         * Produces a three-element list: simple class name, toString text, and a combined cause
         * plus stack trace string.
         */
        fun describeError(e: Throwable): List<Any?> {
            return listOfElements(
                e.javaClass.simpleName,
                e.toString(),
                "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
            )
        }

        /**
         * Null hashes as 0 before mixing.
         */
        fun smearedHash(value: Any?): Int {
            return mixHash(value?.hashCode() ?: 0)
        }

        /**
         * Null always passes; a non-null value of the wrong arity throws a ClassCastException
         * naming the expected FunctionN interface.
         */
        fun checkFunctionArity(arity: Int, value: Any?) {
            if (value != null && !isFunctionOfArity(arity, value)) {
                val typeName = "kotlin.jvm.functions.Function$arity"
                val message = value.javaClass.name + " cannot be cast to " + typeName
                val exception = ClassCastException(message)
                // The exception's stack trace is passed to ErrorHelper.sanitizeStackTrace together
                // with this class's name before it is thrown.
                ErrorHelper.sanitizeStackTrace(MediaUtils::class.java.name, exception)
                throw exception
            }
        }

        /**
         * Only a ResultFailure throws its stored exception; every other value returns silently.
         */
        fun throwOnFailure(value: Any?) {
            if (value is ResultFailure) {
                throw value.exception
            }
        }

        /**
         * Maps a sample rate and channel count back to table indices and packs them with object
         * type 2.
         */
        fun buildAudioSpecificConfig(sampleRate: Int, channelCount: Int): ByteArray {
            var sampleRateIndex = -1
            // The scan does not stop at the first hit, so the last matching index wins.
            for (index in sampleRateTable.indices) {
                if (sampleRate == sampleRateTable[index]) {
                    sampleRateIndex = index
                }
            }
            var channelConfig = -1
            // 8 appears at indices 7, 12 and 14, so 8 channels yield configuration 14; -1 in the
            // table never matches a caller count because unmatched counts also leave -1.
            for (index in channelCountTable.indices) {
                if (channelCount == channelCountTable[index]) {
                    channelConfig = index
                }
            }
            if (sampleRateIndex == -1 || channelConfig == -1) {
                throw IllegalArgumentException(
                    "Invalid sample rate or number of channels: $sampleRate, $channelCount"
                )
            }
            // Example: 44100 Hz (index 4) stereo (configuration 2) packs to bytes 0x12 0x10.
            return packAudioSpecificConfig(2, sampleRateIndex, channelConfig)
        }

        // Reads the whole input into buffers that grow geometrically up to the maximum array size
        @Throws(IOException::class)
        fun readAllBytes(input: ByteInput): ByteArray {
            val buffers = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the first chunk is max(128, 0) capped at 8192, giving 128
            // bytes.
            var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalLength = 0
            // The loop stops once totalLength reaches 2147483639, the largest array size used
            // here.
            while (totalLength < 2147483639) {
                // The last chunk is shortened so the total never passes the cap.
                val chunkSize = Math.min(bufferSize, 2147483639 - totalLength)
                val buffer = ByteArray(chunkSize)
                buffers.add(buffer)
                var offset = 0
                while (offset < chunkSize) {
                    val read = input.read(buffer, offset, chunkSize - offset)
                    // At end of input totalLength counts only bytes read, so combineBuffers trims
                    // the partly filled last buffer.
                    if (read == -1) {
                        return combineBuffers(buffers, totalLength)
                    }
                    offset += read
                    totalLength += read
                }
                // Chunks quadruple below 4096 and double after: 128, 512, 2048, 8192, 16384; the
                // Long product is clamped into Int range before narrowing.
                val grown = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                bufferSize = if (grown > Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else if (grown < Int.MIN_VALUE) {
                    Int.MIN_VALUE
                } else {
                    grown.toInt()
                }
            }
            // With the cap reached and all buffers full, one extra read tells input that ends
            // exactly at the cap from input that is larger.
            if (input.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return combineBuffers(buffers, 2147483639)
        }

        /**
         * Two bytes: 5-bit object type and top 3 index bits, then the low index bit, 4-bit channel
         * configuration and three zero bits.
         */
        fun packAudioSpecificConfig(audioObjectType: Int, sampleRateIndex: Int, channelConfig: Int): ByteArray {
            return byteArrayOf(
                (((audioObjectType shl 3) and 0xF8) or ((sampleRateIndex shr 1) and 0x07)).toByte(),
                (((sampleRateIndex shl 7) and 0x80) or ((channelConfig shl 3) and 0x78)).toByte()
            )
        }

        /**
         * RandomAccess lists get the random-access view so indexed access stays direct.
         */
        fun transformList(function: Mapper, list: List<*>): AbstractList<*> {
            return if (list is RandomAccess) RandomAccessTransformedList(function, list)
            else TransformedList(function, list)
        }

        /**
         * Each argument prints as two uppercase hex digits; 100, 0 and 40 give avc1.640028.
         */
        fun buildAvcCodecString(profileIdc: Int, constraintsFlags: Int, levelIdc: Int): String {
            return String.format("avc1.%02X%02X%02X", profileIdc, constraintsFlags, levelIdc)
        }

        /**
         * Returns false when the upstream is not Callable so the caller subscribes normally; true
         * means this method already signalled the subscriber.
         */
        fun subscribeCallable(p: Upstream, s: StreamSubscriber, m: MapperFunction): Boolean {
            if (p is Callable<*>) {
                var u: Any?
                try {
                    u = p.call()
                } catch (e: Throwable) {
                    // After ErrorHelper.throwIfFatal, the subscriber receives onSubscribe before
                    // onError, because signals must follow a subscription.
                    ErrorHelper.throwIfFatal(e)
                    s.onSubscribe(EmptySubscription.INSTANCE)
                    s.onError(e)
                    return true
                }

                // A null scalar means an empty source, so the subscriber completes right after an
                // empty subscription.
                if (u == null) {
                    s.onSubscribe(EmptySubscription.INSTANCE)
                    s.onComplete()
                    return true
                }

                val publisher: StreamPublisher
                try {
                    // The mapper's output must be non-null and a StreamPublisher; a failure in
                    // either check is delivered as onError.
                    val mapped = m.apply(u)
                    ObjectValidator.requireNonNull(mapped, "The mapper returned a null Publisher")
                    publisher = mapped as StreamPublisher
                } catch (e: Throwable) {
                    ErrorHelper.throwIfFatal(e)
                    s.onSubscribe(EmptySubscription.INSTANCE)
                    s.onError(e)
                    return true
                }

                // A Callable inner publisher is read right away and its value delivered through a
                // ScalarSubscription instead of a real subscription.
                if (publisher is Callable<*>) {
                    try {
                        u = publisher.call()
                    } catch (e: Throwable) {
                        ErrorHelper.throwIfFatal(e)
                        s.onSubscribe(EmptySubscription.INSTANCE)
                        s.onError(e)
                        return true
                    }

                    if (u == null) {
                        s.onSubscribe(EmptySubscription.INSTANCE)
                        s.onComplete()
                        return true
                    }

                    s.onSubscribe(ScalarSubscription(u, s))
                } else {
                    // Other publishers are subscribed to directly.
                    publisher.subscribe(s)
                }
                return true
            }
            return false
        }

        fun buildHevcCodecString(
            profileSpace: Int,
            tierFlag: Boolean,
            profileIdc: Int,
            profileCompatibilityFlags: Int,
            constraintBytes: IntArray,
            levelIdc: Int
        ): String {
            // Example: profile space 1, high tier, profile 1, flags 6, level 120 give
            // hvc1.A1.6.H120 before constraint bytes.
            val builder = StringBuilder(
                Formats.formatInvariant(
                    "hvc1.%s%d.%X.%c%d",
                    hevcProfileSpaces[profileSpace],
                    profileIdc,
                    profileCompatibilityFlags,
                    if (tierFlag) 'H' else 'L',
                    levelIdc
                )
            )
            // Trailing zero constraint bytes are omitted
            var length = constraintBytes.size
            // Only trailing zeros are dropped; constraints 0x90 then five zeros append just .90,
            // while an interior zero is kept.
            while (length > 0 && constraintBytes[length - 1] == 0) {
                length--
            }
            for (index in 0 until length) {
                builder.append(String.format(".%02X", constraintBytes[index]))
            }
            return builder.toString()
        }

        /**
         * A false condition throws CodedException with code 7 and a message formatted from the
         * value.
         */
        fun checkCondition(value: Any?, message: String, condition: Boolean) {
            if (!condition) {
                throw CodedException(PlatformHelper.formatMessage(message, value), 7)
            }
        }

        /**
         * Null results throw NullPointerException; any non-null value passes.
         */
        fun checkComponentReturn(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
            }
        }

        fun checkProvidesReturn(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Joins chunks into one array of exactly totalLength bytes, consuming buffers from the
         * deque.
         */
        fun combineBuffers(buffers: ArrayDeque<ByteArray>, totalLength: Int): ByteArray {
            if (buffers.isEmpty()) {
                return ByteArray(0)
            }
            // If the first buffer already holds everything it is returned without copying.
            val first = buffers.remove()
            if (first.size == totalLength) {
                return first
            }
            var remaining = totalLength - first.size
            // copyOf keeps the first buffer's bytes and pads to totalLength; with buffers of 128
            // and 512 and total 300, 172 bytes come from the second.
            val result = Arrays.copyOf(first, totalLength)
            while (remaining > 0) {
                val buffer = buffers.remove()
                // The last buffer may be partly filled, so only the remaining count is copied from
                // it.
                val count = Math.min(remaining, buffer.size)
                System.arraycopy(buffer, 0, result, totalLength - remaining, count)
                remaining -= count
            }
            return result
        }

        /**
         * From API 28 the handler is created with Handler.createAsync, whose messages are not held
         * back by synchronization barriers.
         */
        fun createHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler.createAsync(looper)
            } else {
                Handler(looper)
            }
        }

        /**
         * Wraps the throwable so it can travel as a value and be rethrown later by throwOnFailure.
         */
        fun fail(exc: Throwable): ResultFailure {
            return ResultFailure(exc)
        }

        /**
         * Equal characters match at once; without ignoreCase nothing else matches.
         */
        fun charEqualsIgnoreCase(charA: Char, charB: Char, ignoreCase: Boolean): Boolean {
            if (charA == charB) return true
            if (!ignoreCase) return false

            val upperA = Character.toUpperCase(charA)
            val upperB = Character.toUpperCase(charB)
            // Lowercasing the uppercase forms also matches characters whose uppercase forms differ
            // while their lowercase forms agree.
            return upperA == upperB ||
                    Character.toLowerCase(upperA) == Character.toLowerCase(upperB)
        }

        /**
         * Equal when both are sets of the same size and one contains all of the other.
         */
        fun setEquals(set: Set<*>, other: Any?): Boolean {
            if (set === other) {
                return true
            }
            if (other is Set<*>) {
                // A set that rejects null or foreign element types during containsAll makes the
                // result false instead of throwing.
                return try {
                    set.size == other.size && set.containsAll(other)
                } catch (e: NullPointerException) {
                    false
                } catch (e: ClassCastException) {
                    false
                }
            }
            return false
        }

        // Filtering an already filtered set combines both conditions instead of nesting views
        fun filterSet(set: Set<*>, filter: SetFilter): FilteredSet {
            // A sorted input keeps a sorted view; a FilteredSet input is unwrapped so the new view
            // sits on the original source.
            if (set is SortedSet<*>) {
                val filtered: FilteredSortedSet
                if (set is FilteredSet) {
                    val condition = set.condition
                    Objects.requireNonNull(condition)
                    // The existing condition comes first, then the new filter, and both must pass.
                    val conditions = Arrays.asList<Condition>(condition, filter)
                    val combined = AllConditions(conditions)
                    val source = set.source as SortedSet<*>
                    filtered = FilteredSortedSet(source, combined)
                } else {
                    filtered = FilteredSortedSet(Objects.requireNonNull(set), filter)
                }
                return filtered
            }
            // Unsorted filtered sets are flattened the same way, giving one view over the original
            // source.
            if (set is FilteredSet) {
                val condition = set.condition
                Objects.requireNonNull(condition)
                val conditions = Arrays.asList<Condition>(condition, filter)
                val combined = AllConditions(conditions)
                val source = set.source as Set<*>
                return FilteredSet(source, combined)
            }
            return FilteredSet(Objects.requireNonNull(set), filter)
        }

        // Waits for a completed future, restoring the interrupt flag if an interrupt arrived meanwhile
        fun awaitDone(future: Future<*>) {
            // The future must already be done, so get() is not expected to block.
            Checks.checkState(future, "Future was expected to be done: %s", future.isDone)
            var interrupted = false
            while (true) {
                try {
                    // Interruptions are remembered and get() retried until it returns or throws
                    // something else.
                    future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    continue
                } catch (e: Throwable) {
                    if (interrupted) {
                        // Before a failure from get() propagates, the interrupt flag is set again
                        // if an interrupt was swallowed.
                        Thread.currentThread().interrupt()
                    }
                    throw e
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return
            }
        }

        /**
         * Non-primitive classes are returned as is; primitives map to their boxed class, so
         * Int::class gives java.lang.Integer.
         */
        fun javaObjectType(kClass: KClass<*>): Class<*> {
            var type: Class<*> = (kClass as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            // Matching is by primitive name; an unlisted name keeps the primitive class.
            when (type.name) {
                "double" -> type = java.lang.Double::class.java
                "int" -> type = java.lang.Integer::class.java
                "byte" -> type = java.lang.Byte::class.java
                "char" -> type = java.lang.Character::class.java
                "long" -> type = java.lang.Long::class.java
                "void" -> type = java.lang.Void::class.java
                "boolean" -> type = java.lang.Boolean::class.java
                "float" -> type = java.lang.Float::class.java
                "short" -> type = java.lang.Short::class.java
                else -> { }
            }
            return type
        }

        fun lastIndexIn(list: List<*>): Int {
            // An empty list gives -1.
            return list.size - 1
        }

        /**
         * Returns the caller's limit when it is set and below the platform maximum, otherwise that
         * maximum (Int.MAX_VALUE without platform support).
         */
        fun getPickLimit(options: PickerOptions): Int {
            val limit = options.limit
            var maxLimit: Int
            if (VersionChecks.supportsPickImagesLimit()) {
                maxLimit = MediaStore.getPickImagesMaxLimit()
            } else {
                maxLimit = Int.MAX_VALUE
            }
            // Example: limit 5 against a maximum of 100 gives 5; a null limit gives 100.
            if (limit != null && limit < maxLimit) {
                val longValue: Long = limit
                maxLimit = longValue.toInt()
                // A Long limit that does not fit in Int, such as a large negative value, throws
                // ArithmeticException.
                if (longValue != maxLimit.toLong()) {
                    throw ArithmeticException()
                }
            }
            return maxLimit
        }

        // Index 15 means the frequency follows explicitly in 24 bits
        @Throws(ParseException::class)
        fun readSamplingFrequency(bits: BitReader): Int {
            val frequencyIndex = bits.readBits(4)
            val frequency: Int
            if (frequencyIndex == 15) {
                frequency = bits.readBits(24)
            } else {
                // Indices 13 and 14 fall outside the 13-entry table and are reported as malformed;
                // index 4, for example, gives 44100.
                if (frequencyIndex >= sampleRateTable.size) {
                    throw ParseException.malformed(null, null)
                }
                frequency = sampleRateTable[frequencyIndex]
            }
            return frequency
        }
    }
}
