/*
 * Checks how ChangelogLoadTask.readChangelog turns changelog XML, read from an in-memory stream,
 * into a flat list of header and row items. Each call uses a ChangelogBuilder whose
 * minVersionToShow is set per call. Items are flattened to strings so whole lists can be compared
 * for order, filtering by version code, skipping of blank and unknown entries, and the
 * ChangelogException raised on bad input.
 */
package ui.changelog

import changelog.ChangelogBuilder
import item.HeaderItem
import item.RowItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which ChangelogLoadTask reads the changelog data file. */
@RunWith(RobolectricTestRunner::class)
class ChangelogReaderTest {
    /**
     * Headers become versionName/versionCode/date, with null where the date attribute is absent,
     * and rows become KIND:text. min defaults to -1, below every version code used here, so every
     * release is kept.
     */
    private fun read(xml: String, min: Int = -1) =
        ChangelogLoadTask.readChangelog(xml.byteInputStream(), ChangelogBuilder().apply { minVersionToShow = min })
            .map { if (it is HeaderItem) "${it.versionName}/${it.versionCode}/${it.date}" else (it as RowItem).let { r -> "${r.kind}:${r.text}" } }

    @Test
    fun releasesGiveAHeaderThenTheirLinesInFileOrderAndOldOnesAreLeftOutWithTheirLines() {
        val xml = """<changelog>
            <release versionName="2.0" versionCode="20" date="2024-05-01"><new>Maps</new><bugfix>Crash</bugfix><info>Faster</info></release>
            <release versionName="1.0" versionCode="10"><new>Start</new></release>
            </changelog>"""
        assertEquals(listOf("2.0/20/2024-05-01", "NEW:Maps", "BUGFIX:Crash", "INFO:Faster", "1.0/10/null", "NEW:Start"), read(xml))
        // With min 11, the release with code 10 drops out together with its NEW:Start row, while
        // code 20 stays.
        assertEquals(listOf("2.0/20/2024-05-01", "NEW:Maps", "BUGFIX:Crash", "INFO:Faster"), read(xml, min = 11))
    }

    @Test
    fun emptyLinesAndUnknownTagsAreSkipped() {
        val xml = """<changelog><release versionName="1.0" versionCode="10">
            <new>  </new><note>Hidden</note><bugfix> Fixed </bugfix></release></changelog>"""
        // The whitespace-only new entry and the unknown note tag yield nothing, and the bugfix
        // text comes back trimmed to Fixed.
        assertEquals(listOf("1.0/10/null", "BUGFIX:Fixed"), read(xml))
    }

    @Test
    fun aMissingOrNonNumericVersionCodeOrBrokenXmlThrows() {
        // A missing versionCode, a non-numeric one and an unclosed new tag must each end in
        // ChangelogException.
        listOf(
            """<changelog><release versionName="1.0"><new>A</new></release></changelog>""",
            """<changelog><release versionName="1.0" versionCode="one"/></changelog>""",
            """<changelog><release versionName="1.0" versionCode="10"><new>A</release>"""
        ).forEach { assertThrows(ChangelogException::class.java) { read(it) } }
    }
}
