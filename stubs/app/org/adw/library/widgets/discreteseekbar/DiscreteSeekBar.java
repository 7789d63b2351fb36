// Stand-in for AnderWeb's DiscreteSeekBar: a plain SeekBar with the library's progress listener bridged onto it.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * This stub extends SeekBar, so it has no minimum value and no value bubble; the real widget is a
 * custom view that has both.
 */
public class DiscreteSeekBar extends SeekBar {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context c) {
        super(c);
    }

    public DiscreteSeekBar(Context c, AttributeSet a) {
        super(c, a);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int v, boolean u) {
                l.onProgressChanged(DiscreteSeekBar.this, v, u);
            }

            public void onStartTrackingTouch(SeekBar s) {
                l.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            public void onStopTrackingTouch(SeekBar s) {
                l.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
