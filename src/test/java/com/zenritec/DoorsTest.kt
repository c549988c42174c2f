/*
 * Drives the whole app under Robolectric against three stored locks, Front, Back and Shed, which
 * are seeded before each test. Each test checks both what the screens show and what ends up
 * stored. Every test launches MainActivity fresh and moves through the real navigation by tapping
 * nodes found by their text or content description. tapFavourite and openDoorSettings bundle the
 * repeated steps. tapFavourite waits for the stored state to reach the UI again, because a click
 * alone does not prove the write happened.
 */
package com.zenritec

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Favourites, Settings, Door settings and the colour picker, through the app as it is joined. */
@RunWith(AndroidJUnit4::class)
class DoorsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        // Seeded in this order: the tests rely on toggle indexes 0, 1 and 2 being Front, Back and
        // Shed, and on L1 and L3 naming Front and Shed.
        storeLocks(
            LockEntity(credentialName = "Front", broadcastId = "L1", badgeNo = "b1", credentialType = 0),
            LockEntity(credentialName = "Back", broadcastId = "L2", badgeNo = "b2", credentialType = 0),
            LockEntity(credentialName = "Shed", broadcastId = "L3", badgeNo = "b3", credentialType = 0)
        )
    }

    /** Taps the box of row [index] and waits until the stored lock comes back to it as [ticked]. */
    private fun tapFavourite(index: Int, ticked: Boolean) {
        compose.onAllNodes(isToggleable())[index].performClick()
        // The node is fetched again on each poll because the rows are rebuilt when the stored lock
        // changes; the wait gives up after 10 seconds.
        compose.waitUntil(10_000) { (if (ticked) isOn() else isOff()).matches(compose.onAllNodes(isToggleable())[index].fetchSemanticsNode()) }
    }

    @Test
    fun tickedFavouritesComeFirstOnHome() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Add to favorites").performClick()
            // Waiting for the last row's label means all three toggles exist before any is picked
            // by index.
            compose.awaitText("Reader(Shed)")
            // Back and Shed are ticked, then Front is ticked and unticked again, so exactly Back
            // and Shed should end up as favourites.
            tapFavourite(1, ticked = true)
            tapFavourite(2, ticked = true)
            tapFavourite(0, ticked = true)
            tapFavourite(0, ticked = false)
            compose.onNodeWithContentDescription("Close").performClick()
            // Shed appears twice: as 2 among the favourites (Back, Shed) and as 3 in the full list
            // (Front, Back, Shed), so both labels are awaited.
            compose.awaitText("2.Shed")
            compose.awaitText("3.Shed")
            val add = compose.onNodeWithContentDescriptionTop("Add to favorites")
            // Vertical positions are compared. The favourites are numbered from 1 and sit above
            // the add button, while the full list starts again at 1.Front below it.
            assert(compose.topOfText("1.Back") < add && compose.topOfText("2.Shed") < add)
            assert(compose.topOfText("1.Front") > add)
            assertEquals(listOf("Back", "Shed"), storedLocks().filter { it.isFavorite }.map { it.credentialName })
        }
    }

    /**
     * Returns only once the door's form has loaded, which its colour label shows.
     */
    private fun openDoorSettings(name: String) {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.awaitText(name).performClick()
        compose.onNodeWithText("Door Settings").assertIsDisplayed()
        compose.awaitText("Color: ")
    }

    @Test
    fun settingsListsTheLocksAndLeadsToScannerAndAdvancedOptions() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Settings").performClick()
            listOf("Front", "Back", "Shed").forEach { compose.awaitText(it).assertIsDisplayed() }
            // The rows are scrolled into view first, because the lazy list composes only the items
            // that are visible.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Advanced Options"))
            compose.onNodeWithText("Advanced Options").performClick()
            compose.onNodeWithText("Add Maintenance Credential").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Scan QR Code"))
            compose.onNodeWithText("Scan QR Code").performClick()
            // The test installs no QRCamera frame source, so the scanner reports that the camera
            // is unavailable.
            compose.onNodeWithText("Camera unavailable").assertIsDisplayed()
            compose.onNodeWithContentDescription("Back").performClick()
            // Two backs are needed: one leaves the scanner and one leaves Settings for the home
            // screen title.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("iLock for Northwind").assertIsDisplayed()
        }
    }

    @Test
    fun doorSettingsAndAPickedColourAreSavedAndShownAgain() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openDoorSettings("Front")
            compose.onNodeWithText("Color: ").performScrollTo().performClick()
            // The swatch is found by its hex description, and picking it returns to the form.
            compose.onNodeWithContentDescription("#B0C4DE").performClick()
            compose.awaitText("Color: ")
            compose.onNode(hasSetTextAction()).performTextInput("Front Door")
            compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
            // Matches the slider by its current value of 75 and its range of 45 to 75, then sets
            // it to 60, which the assertion below expects to be stored as -60.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(75f, 45f..75f))).performScrollTo()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(60f) }
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("Door settings saved.").assertIsDisplayed()
            compose.onNodeWithText("OK").performClick()

            // Going back to the list first lets the save be seen through the renamed row before
            // storage is read.
            compose.onNodeWithText("Back").performClick()
            compose.awaitText("Front Door")
            val stored = storedLocks().first { it.broadcastId == "L1" }
            assertEquals(listOf("Front Door", true, -60, "#B0C4DE"), listOf(stored.credentialName, stored.enableToggleMode, stored.rssiThreshold, stored.color))

            compose.onNodeWithText("Front Door").performClick()
            compose.awaitText("RSSI threshold(-60dB)").performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun aBlankNameKeepsTheStoredOneAndDeleteRemovesTheDoor() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openDoorSettings("Shed")
            // Saving without typing a name must keep the stored name rather than blank it.
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("OK").performClick()
            assertEquals("Shed", storedLocks().first { it.broadcastId == "L3" }.credentialName)

            compose.onNodeWithText("Delete").performClick()
            // The screen's own button also matches the text Delete, so the one inside the
            // confirmation dialog is picked.
            compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
            // Waits until one lock is gone, then checks that the other two remain in their order.
            assertEquals(listOf("L1", "L2"), compose.awaitStored { it.size == 2 }.map { it.broadcastId })
        }
    }
}
