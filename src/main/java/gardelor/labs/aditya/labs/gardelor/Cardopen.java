/*
 * Looks the position up in two parallel resource arrays, event_images for the picture and
 * event_names for the title, so both arrays must list the events in the same order.
 */
package gardelor.labs.aditya.labs.gardelor;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the event whose position EventFragment sends as the int extra "event_name".
 */
public class Cardopen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardopen);

        // A missing extra gives position 0, the first event; a position past the end of
        // event_names throws ArrayIndexOutOfBoundsException on the name lookup below.
        int position = getIntent().getIntExtra("event_name", 0);
        TypedArray images = getResources().obtainTypedArray(R.array.event_images);
        ((ImageView) findViewById(R.id.image)).setImageResource(images.getResourceId(position, 0));
        // The TypedArray is released once the one id has been read and must not be used after
        // this.
        images.recycle();
        ((TextView) findViewById(R.id.text)).setText(getResources().getStringArray(R.array.event_names)[position]);
    }
}
