package aac

// An AAC AudioSpecificConfig as parsed by MediaUtils.parseAudioSpecificConfig.
class AacConfig(val sampleRateHz: Int, val channelCount: Int, val codecs: String)
