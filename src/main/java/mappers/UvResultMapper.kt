package mappers

import com.drasalor.sunnyside.database.MetUvResult
import com.drasalor.sunnyside.domain.Coordinates
import com.drasalor.sunnyside.domain.UvResult

/**
 * A stored row as the domain result, with its position as Coordinates.
 */
fun MetUvResult.toUvResult(): UvResult = UvResult(time, uvi, Coordinates(lat, lon))
