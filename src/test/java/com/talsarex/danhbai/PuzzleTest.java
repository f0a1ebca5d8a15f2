package com.talsarex.danhbai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.EditTextPreference;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.FifteenPuzzle.GameActivity;
import com.elravo.FifteenPuzzle.preferences.Settings;
import com.elravo.FifteenPuzzle.stats.StatsActivity;
import com.elravo.FifteenPuzzle.stats.StatsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    private static GridLayout board(String length) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((EditTextPreference) settings.findPreference("puzzle_length")).setText(length);
        ((EditTextPreference) settings.findPreference("nickname")).setText("Ann");
        return Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(R.id.game_view);
    }

    private static String text(GridLayout board, int i) {
        return ((TextView) board.getChildAt(i)).getText().toString();
    }

    private static int gap(GridLayout board) {
        int gap = 0;
        while (!text(board, gap).isEmpty()) {
            gap++;
        }
        return gap;
    }

    @Test
    public void puzzleLengthSetsBoardSize() {
        assertEquals(9, board("3").getChildCount());
        assertEquals(16, board("4").getChildCount());
    }

    @Test
    public void tapAwayFromGapChangesNothing() {
        GridLayout board = board("4");
        int gap = gap(board);
        int far = gap < 8 ? 15 : 0;
        board.getChildAt(far).performClick();
        assertEquals(gap, gap(board));
        assertEquals("", text(board, gap));
        assertEquals("Steps: 0   Time: 0:00", ((Activity) board.getContext()).getTitle().toString());
    }

    @Test
    public void solvedBoardIsListedInStats() {
        GridLayout board = board("2");
        int[] clockwise = {1, 3, 0, 2};
        int steps = 0;
        while (ShadowDialog.getLatestDialog() == null && steps < 12) {
            board.getChildAt(clockwise[gap(board)]).performClick();
            steps++;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!", shadowOf(dialog).getTitle());
        assertEquals("1 2 3 ", text(board, 0) + " " + text(board, 1) + " " + text(board, 2) + " " + text(board, 3));
        StatsDatabase database = new StatsDatabase(board.getContext());
        database.add("Bob", steps + 1, "0:09", "today");
        database.add("Cid", 0, "0:01", "today");
        ListView list = Robolectric.buildActivity(StatsActivity.class).setup().get().findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        assertEquals("Cid", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals("Ann", ((TextView) list.getChildAt(1).findViewById(R.id.username)).getText().toString());
        assertEquals(String.valueOf(steps), ((TextView) list.getChildAt(1).findViewById(R.id.steps)).getText().toString());
    }
}
