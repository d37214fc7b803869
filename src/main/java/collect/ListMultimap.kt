package collect

import app.codec.MediaUtils

// The list-valued multimap builder made for a keys builder.
class ListMultimap<K, V>(val keys: MediaUtils)
