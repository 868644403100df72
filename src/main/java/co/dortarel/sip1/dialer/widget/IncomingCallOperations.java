/*
 * Incoming-call control in which the user drags a central lock onto one of the operation views
 * around it, found by the tag "call_operation". init inflates the layout, collects the tagged
 * views recursively, and gives the lock and each operation a DragTracker that reports to onDrag,
 * which keeps movement inside a circle. onTouch sends each event to the matching tracker, shows
 * the operations, highlights the operation under the lock and, on a move while pressed, reports it
 * to the ViewClickListener. onMeasure re-places the views when the size changes, and the arrow
 * animations stop on detach and whenever the view is hidden.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.dortarel.sip1.R;
import co.dortarel.sip1.widget.AnsweringArrow;
import co.dortarel.sip1.widget.DragListener;
import co.dortarel.sip1.widget.DragTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomingCallOperations extends RelativeLayout implements View.OnTouchListener, DragListener {
  protected View[] operations;
  protected AnsweringArrow leftArrow;
  protected AnsweringArrow rightArrow;
  protected AnsweringArrow topArrow;
  protected View circleBackground;
  protected ImageView lock;
  protected DragTracker lockDragger;
  protected DragTracker[] operationDraggers;
  private ViewClickListener operationListener;
  private int lastHeight;
  private View selectedView;
  private int lastWidth;
  private boolean pressed;
  /**
   * Maps operation view ids to whether they may be shown; an id with no entry counts as enabled.
   * Only the video-answer id is ever put here.
   */
  private final Map<Integer, Boolean> enabledOperations = new HashMap<Integer, Boolean>();

  public IncomingCallOperations(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public IncomingCallOperations(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  private void init() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.incoming_call_operations, this);
    this.circleBackground = findViewById(R.id.circle_background);
    this.lock = findViewById(R.id.lock);
    // The lock and every operation share this object as touch listener and drag listener, and
    // onTouch tells them apart by view id.
    this.lock.setOnTouchListener(this);
    this.lockDragger = new DragTracker(this.lock);
    this.lockDragger.setListener(this);
    final List<View> collected = new ArrayList<View>();
    // Views are collected depth-first in child order, and operations[i] and operationDraggers[i]
    // refer to the same view.
    collectOperations(this, collected);
    this.operations = new View[collected.size()];
    collected.toArray(this.operations);
    this.leftArrow = findViewById(R.id.answer_left_arrow);
    this.rightArrow = findViewById(R.id.answer_right_arrow);
    this.topArrow = findViewById(R.id.answer_top_arrow);
    initDraggers();
    // Everything starts GONE, the circle included, until showOperations or a touch.
    setOperationsVisible(false);
  }

  private void initDraggers() {
    this.operationDraggers = new DragTracker[this.operations.length];
    for (int i = 0; i < this.operations.length; i++) {
      if (null != this.operations[i]) {
        this.operationDraggers[i] = new DragTracker(this.operations[i]);
        this.operationDraggers[i].setListener(this);
        this.operations[i].setOnTouchListener(this);
      }
    }
  }

  /**
   * Only String tags equal to "call_operation" match. Recursion enters every ViewGroup, tagged or
   * not, so nested tagged views are collected too.
   */
  private void collectOperations(final ViewGroup parent, final List<View> collected) {
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      if (child.getTag() instanceof String) {
        if ("call_operation".equals(child.getTag())) {
          collected.add(child);
        }
      }
      if (child instanceof ViewGroup) {
        collectOperations((ViewGroup) child, collected);
      }
    }
  }

  public final void setVideoAnswerEnabled(final boolean enabled) {
    // This is read on the next setOperationsVisible(true). When false, that call skips the video
    // button, so it keeps its current visibility, which is GONE after init.
    this.enabledOperations.put(R.id.call_operation_answer_video, enabled);
  }

  @Override
  protected void onMeasure(final int widthSpec, final int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    // Views are re-placed only on a size change. setLayoutParams requests another layout, so doing
    // this on every measure would keep requesting passes.
    if (width != this.lastWidth || height != this.lastHeight) {
      this.lastWidth = width;
      this.lastHeight = height;
      layoutOperations();
    }
  }

  private void layoutOperations() {
    MarginLayoutParams params;
    params = (MarginLayoutParams) this.lock.getLayoutParams();
    // This centres the lock: a 400x400 view with an 80x80 lock gets margins of 160 and 160.
    params.topMargin = (getMeasuredHeight() - this.lock.getMeasuredHeight()) / 2;
    params.leftMargin = (getMeasuredWidth() - this.lock.getMeasuredWidth()) / 2;
    this.lock.setLayoutParams(params);
    final View audioButton = findViewById(R.id.call_operation_answer_audio);
    params = (MarginLayoutParams) audioButton.getLayoutParams();
    params.topMargin = (getMeasuredHeight() - audioButton.getMeasuredHeight()) / 2;
    // Audio answer sits at the left edge, vertically centred. Reject sits at the right edge, so a
    // 400-wide view with an 80-wide reject button gives a left margin of 320.
    params.leftMargin = 0;
    audioButton.setLayoutParams(params);
    final View videoButton = findViewById(R.id.call_operation_answer_video);
    // The layout may have no video button, and only this one is null-checked.
    if (videoButton != null) {
      params = (MarginLayoutParams) videoButton.getLayoutParams();
      params.topMargin = 0;
      params.leftMargin = (getMeasuredWidth() - videoButton.getMeasuredWidth()) / 2;
      videoButton.setLayoutParams(params);
    }
    final View rejectButton = findViewById(R.id.call_operation_reject);
    params = (MarginLayoutParams) rejectButton.getLayoutParams();
    params.topMargin = (getMeasuredHeight() - rejectButton.getMeasuredHeight()) / 2;
    params.leftMargin = getMeasuredWidth() - rejectButton.getMeasuredWidth();
    rejectButton.setLayoutParams(params);
  }

  public final void showOperations() {
    setOperationsVisible(true);
  }

  private void setOperationsVisible(final boolean visible) {
    final int visibility = visible ? View.VISIBLE : View.GONE;
    this.circleBackground.setVisibility(visibility);
    for (final View view : this.operations) {
      if (visible) {
        final int id = view.getId();
        // A missing map entry comes back as null and counts as enabled.
        final Boolean enabled = this.enabledOperations.get(id);
        // Disabled operations keep their current visibility.
        if (enabled != null && !enabled) {
          continue;
        }
      }
      view.setVisibility(visibility);
    }
  }

  @Override
  public boolean onTouch(final View view, final MotionEvent event) {
    final int id = view.getId();
    // Lock events go to lockDragger, and an operation's events go to the tracker at the same
    // index.
    if (id == this.lock.getId()) {
      this.lockDragger.handleTouch(event);
    } else {
      for (int i = 0; i < this.operationDraggers.length; i++) {
        if (null != this.operationDraggers[i]) {
          if (this.operations[i].getId() == id) {
            this.operationDraggers[i].handleTouch(event);
          }
        }
      }
    }
    // On up, layoutOperations moves the dragged lock back to the centre.
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // A press shows every enabled operation and arms one report.
      setOperationsVisible(true);
      this.pressed = true;
      break;
    case MotionEvent.ACTION_UP:
      setOperationsVisible(true);
      layoutOperations();
      break;
    case MotionEvent.ACTION_MOVE:
      // pressed limits reporting to once per press. The first move with the lock over an operation
      // calls the listener and clears pressed until the next down or the next
      // setOperationListener.
      if (this.pressed) {
        final View operation = findOperationUnderLock();
        if (operation != null) {
          if (this.operationListener != null) {
            this.operationListener.onViewClicked(operation);
          }
        }
        if (operation != null) {
          this.pressed = false;
        }
      }
    default:
      break;
    }
    // This runs for every action. The operation under the lock is marked selected; when none is
    // under it, the last recorded selection is cleared.
    final View operation = findOperationUnderLock();
    if (operation != null) {
      if (!operation.isSelected()) {
        operation.setSelected(true);
      }
      this.selectedView = operation;
    } else {
      if (this.selectedView != null) {
        this.selectedView.setSelected(false);
        this.selectedView = null;
      }
    } 
    // The event is always consumed so the view keeps receiving the rest of the gesture.
    return true;
  }

  @Override
  public final void onDrag(final DragTracker sender, final MarginLayoutParams params, final int leftOffset, final int topOffset) {
    final Rect visibleRect = new Rect();
    getGlobalVisibleRect(visibleRect);
    final int centerX = visibleRect.centerX();
    final int centerY = visibleRect.centerY();
    // The sender's centre offset from this view's visible centre is added to the drag offsets,
    // giving a displacement from the circle's centre.
    final int startOffsetX = sender.getCenterX() - centerX;
    final int startOffsetY = sender.getCenterY() - centerY;
    // r is half the spare width, the radius the dragged centre may travel. A 400-wide view with an
    // 80-wide view gives 160. The division is done in ints, so 401 wide also gives 160.
    double r = (getMeasuredWidth() - sender.getView().getMeasuredWidth()) / 2;
    final double distance = Math.sqrt(Math.pow(leftOffset + startOffsetX, 2) + Math.pow(topOffset + startOffsetY, 2));
    // Keep the dragged view inside the circle.
    if (distance > r) {
      // r becomes a scale factor: with r at 160 and a distance of 200, both offsets shrink by 0.8,
      // which puts the centre on the circle's edge.
      r /= distance;
      final int left = sender.getLeftMargin() + (int) ((leftOffset + startOffsetX) * r);
      final int top = sender.getTopMargin() + (int) ((topOffset + startOffsetY) * r);
      params.topMargin = top - startOffsetY;
      params.leftMargin = left - startOffsetX;
    }
  }

  /**
   * Operations are checked in array order, and the first whose visible rect fully contains the
   * lock's rect, shrunk by a third of its shorter side on each edge, is returned. A 90x90 lock
   * shrinks to its middle 30x30 square. Returns null when no operation matches.
   */
  private View findOperationUnderLock() {
    View hitView = null;
    for (final View view : this.operations) {
      final Rect lockRect = new Rect();
      this.lock.getGlobalVisibleRect(lockRect);
      int side = Math.min(lockRect.width(), lockRect.height());
      lockRect.left += side / 3;
      lockRect.top += side / 3;
      lockRect.right -= side / 3;
      lockRect.bottom -= side / 3;
      final Rect viewRect = new Rect();
      view.getGlobalVisibleRect(viewRect);
      if (viewRect.contains(lockRect)) {
        hitView = view;
        break;
      }
    }
    return hitView;
  }

  public final void setOperationListener(final ViewClickListener listener) {
    this.operationListener = listener;
    // Clearing pressed means no report happens until a fresh ACTION_DOWN after the listener is
    // set.
    this.pressed = false;
  }

  @Override
  protected void onDetachedFromWindow() {
    stopArrows();
    super.onDetachedFromWindow();
  }

  private void stopArrows() {
    if (this.leftArrow != null) {
      this.leftArrow.stop();
    }
    if (this.rightArrow != null) {
      this.rightArrow.stop();
    }
    if (this.topArrow != null) {
      this.topArrow.stop();
    }
  }

  /**
   * The right arrow is turned 180 degrees and the top arrow 90. The top arrow is made visible only
   * for video, and it starts only if it is visible, whether it was made so here or earlier.
   */
  public final void animateArrows(final boolean video) {
    if (this.rightArrow != null) {
      this.rightArrow.setAngle(180);
    }
    if (this.topArrow != null) {
      this.topArrow.setAngle(90);
    }
    if (video && this.topArrow != null) {
      this.topArrow.setVisibility(View.VISIBLE);
    }
    if (this.leftArrow != null) {
      this.leftArrow.start();
    }
    if (this.rightArrow != null) {
      this.rightArrow.start();
    }
    if (this.topArrow != null) {
      if (this.topArrow.getVisibility() == View.VISIBLE) {
        this.topArrow.start();
      }
    }
  }

  @Override
  public void setVisibility(final int visibility) {
    // Both INVISIBLE and GONE stop the arrows. Becoming visible again does not restart them;
    // animateArrows must be called again.
    if (visibility != View.VISIBLE) {
      stopArrows();
    }
    super.setVisibility(visibility);
  }
}
