package app.keys

import app.keynames.KeyNames
import app.keytypes.Key

/**
 * toSet drops keys that compare equal, so the set may hold fewer than six.
 */
object KeySet {
    val supportedKeys: Set<Key> =
        listOf(
            KeyNames.first,
            KeyNames.second,
            KeyNames.third,
            KeyNames.fourth,
            KeyNames.fifth,
            KeyNames.sixth
        )
            .map { keyName -> Key.of(keyName) }
            .toSet()
}
