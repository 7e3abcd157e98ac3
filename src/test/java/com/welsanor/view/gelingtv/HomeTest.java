/*
 * Checks the home activity's frame: the application class, the tab strip over the five-page pager,
 * the exit dialog, the VIP and user buttons, and D-pad moves between tiles, tabs and buttons.
 * startHome builds the activity and settles so delayed work such as the first focus has run. press
 * records the view tree's focused view with the shadow and then sends a key down and up through
 * the activity. One test sends keys through the view root instead, so the framework's own focus
 * search runs.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import carsh.CrashApplication;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import widget.FocusRLayout;

/** The start, home navigation, exit and the home buttons. */
public class HomeTest extends AppTest {
    private InfantIntelligenceActivity home;
    /**
     * Child i of this RecyclerView is tab i, which selects pager item i.
     */
    private RecyclerView tabs;

    private void startHome() throws Exception {
        home = Robolectric.buildActivity(InfantIntelligenceActivity.class).setup().get();
        tabs = home.findViewById(R.id.mHsv);
        // Settling 700 ms lets the delayed first focus land on tab 0, which the start test checks.
        settle(700);
    }

    /** A key press on the focused view (Robolectric's activity keeps the current focus apart). */
    private void press(int keyCode) {
        // The focused view is read just before each press because the tests move focus with
        // requestFocus between presses.
        shadowOf(home).setCurrentFocus(home.getWindow().getDecorView().findFocus());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }


    @Test
    public void startShowsFiveTabsOverFivePagesWithTheFirstFocused() throws Exception {
        startHome();
        assertTrue(home.getApplication() instanceof CrashApplication);
        assertEquals(5, tabs.getAdapter().getItemCount());
        assertEquals(5, home.mViewPager.getAdapter().getCount());
        assertTrue(tabs.getChildAt(0).isFocused());
    }

    @Test
    public void tabChosenByClickOrFocusShowsItsPage() throws Exception {
        startHome();
        // A click on tab 2 and mere focus on tab 3 both select their pages; focus needs no click.
        tabs.getChildAt(2).performClick();
        assertEquals(2, home.mViewPager.getCurrentItem());
        tabs.getChildAt(3).requestFocus();
        assertEquals(3, home.mViewPager.getCurrentItem());
    }

    @Test
    public void downOnTheFocusedTabThroughTheWindowMovesFocusIntoThePage() throws Exception {
        // as on a TV: no touch mode, the key goes to the window, which runs the framework's focus search
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        startHome();
        // getViewRootImpl and the root's methods are hidden APIs, so they are reached by
        // reflection; the window is marked focused before any key is sent.
        Object root = View.class.getMethod("getViewRootImpl").invoke(home.getWindow().getDecorView());
        root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        shadowOf(home).setCurrentFocus(tabs.getChildAt(0));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.getClass().getMethod("dispatchInputEvent", InputEvent.class)
                    .invoke(root, new KeyEvent(action, KeyEvent.KEYCODE_DPAD_DOWN));
            // Idling the main looper after each action lets the queued input handling finish
            // before the next event.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A FocusRLayout holding focus inside the pager proves the down key left the tab strip.
        assertTrue(home.mViewPager.findFocus() instanceof FocusRLayout);
    }

    @Test
    public void backShowsTheExitDialogCancelClosesItConfirmExits() throws Exception {
        startHome();
        press(KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        press(KeyEvent.KEYCODE_BACK);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming calls System.exit; this manager turns the exit into a SecurityException
        // carrying the status so the test JVM keeps running, lets every other permission check
        // through, and is replaced by the previous one in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.confirm).performClick();
            // Getting here means the confirm button did not call exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The dialog is already dismissed even though exit threw.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipOpensTheOrderScreenAndUserOpensLoginOrTheUserCentre() throws Exception {
        startHome();
        home.findViewById(R.id.vip).performClick();
        assertEquals(VIPOrderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.userInfo).performClick();
        Intent login = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged out, the user button opens LoginActivity with "updateActivity" 1, where the
        // recommendation page's history tile uses 2.
        assertEquals(1, login.getIntExtra("updateActivity", 0));
        login();
        home.findViewById(R.id.userInfo).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void dpadMovesBetweenTilesTabsAndButtons() throws Exception {
        startHome();
        // up from a page's tile goes back to its tab
        home.findViewById(R.id.fairy_tales).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tabs.getChildAt(0).isFocused());
        // down from the VIP button goes to the selected tab
        tabs.getChildAt(1).requestFocus();
        // Tab 1 gets focus first so it is the selected tab when down leaves the VIP button.
        home.findViewById(R.id.vip).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(tabs.getChildAt(1).isFocused());
        // down from the user button goes to the selected tab
        tabs.getChildAt(2).requestFocus();
        home.findViewById(R.id.userInfo).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(tabs.getChildAt(2).isFocused());
        // right on a page's right edge goes to the next tab
        tabs.getChildAt(0).requestFocus();
        home.findViewById(R.id.bedtime_stories).requestFocus();
        // bedtime_stories is on the first page's right edge; right from it moves the pager to item
        // 1.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, home.mViewPager.getCurrentItem());
    }

    @Test
    public void leftOnTheFirstPageKeepsItsTabSelected() throws Exception {
        startHome();
        // fairy_tales is on page 0, where left has no earlier tab, so item 0 stays and down from
        // VIP still returns to tab 0.
        home.findViewById(R.id.fairy_tales).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, home.mViewPager.getCurrentItem());
        home.findViewById(R.id.vip).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(tabs.getChildAt(0).isFocused());
    }
}
