/*
 * Dial pad built on ButtonGroupView. Twelve DialpadButtons share one number TextView, each with
 * its own character sequence, and a backspace button edits the same text. The constructor wires
 * the hide button, assigns the sequences and gives the text view to backspace. enableDigitsOnly
 * swaps in single-character sequences and turns off the long-press start on key 1. Clicks and
 * setNumber report the current text to a DialpadInputListener with a code. Vibration and key
 * sounds are set through static DialpadButton setters, so they reach every DialpadButton.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.dialer.widget.buttons.BackspaceButton;
import co.dortarel.sip1.dialer.widget.buttons.DialpadButton;
import co.dortarel.sip1.widget.Button;
import co.dortarel.sip1.widget.ButtonGroupView;

public class Dialpad extends ButtonGroupView {

  /**
   * Order matters. letters[i] and digits[i] belong to buttonIds[i], and backspace must stay last,
   * because setButtonLetters skips the final id and the constructor casts it to BackspaceButton.
   */
  private static final int[] buttonIds = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7,
    R.id.dialpad_btn_8, R.id.dialpad_btn_9, R.id.dialpad_btn_ast, R.id.dialpad_btn_hash, R.id.dialpad_btn_bckspace };
  /**
   * Row 0 is key 0 with "+" and "-", row 10 is "*" and row 11 is "#". Each row starts with the
   * key's own character.
   */
  private static final String[][] letters = { { "0", "+", "-" }, { "1" }, { "2", "a", "b", "c" }, { "3", "d", "e", "f" }, { "4", "g", "h", "i" }, { "5", "j", "k", "l" }, { "6", "m", "n", "o" },
    { "7", "p", "q", "r", "s" }, { "8", "t", "u", "v" }, { "9", "w", "x", "y", "z" }, { "*", "@" }, { "#", "_", ".", "," } };
  private static final String[][] digits = { { "0" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" }, { "8" }, { "9" }, { "*" }, { "#" } };
  private TextView numberView;
  private LinearLayout numberLine;
  private Button hideButton;
  private boolean digitsOnly;
  DialpadInputListener listener;
  private SoundPool soundPool;

  public Dialpad(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.digitsOnly = false;
    this.numberView = findViewById(R.id.dialpad_number);
    this.numberLine = findViewById(R.id.dialpad_number_line_view);
    this.hideButton = findViewById(R.id.hide_dialpad_button);
    this.hideButton.setOnClickListener(new DialpadClickListener(this));
    setButtonLetters(letters);
    // buttonIds.length - 1 selects the backspace id.
    final BackspaceButton button = (BackspaceButton) getButton(buttonIds[buttonIds.length - 1]);
    button.setTextView(this.numberView);
  }

  public final void hideNumberPad() {
    this.hideButton.setVisibility(VISIBLE);
    this.numberLine.setVisibility(GONE);
  }

  private void setButtonLetters(final String[][] sequences) {
    // The loop stops one short to skip backspace, so sequences needs at least 12 rows.
    for (int i = 0; i < buttonIds.length - 1; i++) {
      final DialpadButton button = (DialpadButton) getButton(buttonIds[i]);
      button.setTextView(this.numberView);
      button.setSequence(sequences[i]);
    }
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.dialer_dialpad;
  }

  @Override
  protected final int[] getButtonIds() {
    return Dialpad.buttonIds;
  }

  @Override
  protected final void onButtonClick(final Button button) {
    super.onButtonClick(button);
    // Code 1 marks a backspace click and 0 any other key, while setNumber uses 2. The text is read
    // after super.onButtonClick returns.
    final int code = button.getId() == R.id.dialpad_btn_bckspace ? 1 : 0;
    if (this.listener != null) {
      this.listener.onDigit(this.numberView.getText().toString(), code);
    }
  }

  @Override
  protected final boolean onButtonLongPress(Button button) {
    // A long press on key 1 returns true only in letter mode with a listener set. Otherwise the
    // base class's answer is returned.
    boolean handled = super.onButtonLongPress(button);
    if (button.getId() == R.id.dialpad_btn_1) {
      if (!this.digitsOnly) {
        if (this.listener != null) {
          this.listener.onStart();
          handled = true;
        }
      }
    }
    return handled;
  }

  public final void enableDigitsOnly() {
    this.digitsOnly = true;
    // digitsOnly never goes back to false here, so long-press start stays off from now on.
    setButtonLetters(digits);
  }

  public final void setVibrateEnabled(final boolean enabled) {
    if (enabled) {
      // The vibrator is stored statically in DialpadButton, so this affects the buttons of every
      // dial pad.
      final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
      DialpadButton.setVibrator(vibrator);
    } else {
      DialpadButton.setVibrator(null);
    }
  }

  public final void setSoundEnabled(final boolean enabled) {
    if (enabled) {
      // Sounds load only on the first enable; enabling again while the pool exists does nothing.
      if (null == this.soundPool) {
        final Context context = getContext();
        // The pool plays up to 12 streams at once on the ring stream. Each button gets its sound
        // id before the pool is published.
        this.soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
        ((DialpadButton) getButton(R.id.dialpad_btn_0)).setSoundId(this.soundPool.load(context, R.raw.btn_0, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_1)).setSoundId(this.soundPool.load(context, R.raw.btn_1, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_2)).setSoundId(this.soundPool.load(context, R.raw.btn_2, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_3)).setSoundId(this.soundPool.load(context, R.raw.btn_3, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_4)).setSoundId(this.soundPool.load(context, R.raw.btn_4, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_5)).setSoundId(this.soundPool.load(context, R.raw.btn_5, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_6)).setSoundId(this.soundPool.load(context, R.raw.btn_6, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_7)).setSoundId(this.soundPool.load(context, R.raw.btn_7, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_8)).setSoundId(this.soundPool.load(context, R.raw.btn_8, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_9)).setSoundId(this.soundPool.load(context, R.raw.btn_9, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_ast)).setSoundId(this.soundPool.load(context, R.raw.btn_ast, 1));
        ((DialpadButton) getButton(R.id.dialpad_btn_hash)).setSoundId(this.soundPool.load(context, R.raw.btn_hash, 1));
        DialpadButton.setSoundPool(this.soundPool);
      }
    } else {
      if (null != this.soundPool) {
        // The shared reference is cleared before release, so DialpadButton never holds a released
        // pool.
        DialpadButton.setSoundPool(null);
        this.soundPool.release();
        this.soundPool = null;
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Only the listener is dropped. The sound pool and the static vibrator stay set until
    // setSoundEnabled(false) and setVibrateEnabled(false) are called.
    this.listener = null;
  }

  public final void setListener(DialpadInputListener listener) {
    this.listener = listener;
  }

  public final void setNumber(final String number) {
    this.numberView.setText(number);
    if (this.listener != null) {
      // Code 2 sets this apart from key clicks (0) and backspace (1).
      this.listener.onDigit(number, 2);
    }
  }

  public final String getNumber() {
    return this.numberView.getText().toString();
  }

  public final void clearNumber() {
    // Unlike setNumber, clearing the number does not notify the listener.
    this.numberView.setText(null);
  }
}
