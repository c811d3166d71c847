/*
 * Suspend functions do single reads and writes. The two Flow functions report row counts that
 * observers collect over time.
 */
package app.uv

import com.drasalor.sunnyside.database.MetUvResult
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the uv_results rows; UvResultDaoImpl is Room's implementation.
 */
interface UvResultDao {
    fun observeCount(): Flow<Int>

    /**
     * Nullable: returns null when no row matches.
     */
    suspend fun getLatestBefore(time: Long): MetUvResult?

    suspend fun getAll(): List<MetUvResult>

    suspend fun deleteAll()

    suspend fun getAfter(time: Long): List<MetUvResult>

    fun observeCountSince(time: Long): Flow<Int>

    suspend fun insert(metUvResult: MetUvResult)

    suspend fun deleteOlderThan(time: Long)
}
