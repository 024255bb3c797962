/*
 * Robolectric tests of the event list on the main screen. The first test checks that the list's
 * adapter shows all 17 names in the same order as the event_names array that Cardopen reads. The
 * second checks that tapping a card starts Cardopen for that position with the slide animations,
 * and that the opened screen shows the same name and image. JUnit makes a new instance for each
 * test, so each test gets its own freshly built activity.
 */
package gardelor.labs.aditya.labs.gardelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    /**
     * setup() takes the activity through create, start and resume, so the fragments' views,
     * including the RecyclerView, exist before the next field looks it up.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView list = activity.findViewById(R.id.recyclerview);

    @Test
    public void listsTheSeventeenEventsInCardopensOrder() {
        RecyclerView.Adapter adapter = list.getAdapter();
        String[] names = activity.getResources().getStringArray(R.array.event_names);
        assertEquals(17, adapter.getItemCount());
        // This pins one known name, because a reordered array would still pass the loop, which
        // compares the list against the same array.
        assertEquals("PROJECT EXPO", names[3]);
        for (int i = 0; i < 17; i++) {
            // Each position gets a fresh holder, so text left from an earlier binding can't hide a
            // wrong one.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(names[i], text(holder.itemView));
        }
    }

    @Test
    public void tappedCardOpensThatEvent() {
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so position 3
        // must be on screen after setup, or this is null.
        View card = list.findViewHolderForAdapterPosition(3).itemView;
        card.performClick();

        ShadowActivity shadow = shadowOf(activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Cardopen.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("event_name", -1));
        assertEquals(R.anim.enter_from_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_to_left, shadow.getPendingTransitionExitAnimationResourceId());

        // Cardopen's whole content view is searched, so the same text and pixel helpers work on
        // both the card and the opened screen.
        View event = Robolectric.buildActivity(Cardopen.class, intent).setup().get().findViewById(android.R.id.content);
        assertEquals(text(card), text(event));
        assertEquals(pixel(card), pixel(event));
    }

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    private static int pixel(View view) {
        // Comparing one pixel is a cheap check that both views show the same picture; the cast
        // needs the drawable to be a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap().getPixel(1, 1);
    }
}
