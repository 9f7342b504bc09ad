/*
 * Wraps a RecyclerView in a frame that adds a rubber-band pull past either end of the list, plus a
 * header whose two title texts cross-fade and blur as the list scrolls. init inflates the header,
 * applies the headerText attribute and routes three buttons to a ToTopListener. onFinishInflate
 * locates the list and, on the standard layout, attaches a scroll listener that drives the title
 * effects from the accumulated scroll distance. onLayout caches the resting bounds of the list and
 * header. dispatchTouchEvent shifts both away from those bounds during a pull, and resetPosition
 * animates them back, with the pulled and cancelled flags carrying state between touch events.
 */
package com.belranex.themestore.view.customviewlibrary.recyclerscale;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;
import com.belranex.themestore.view.blurview.ShapeBlurView;

public class OverScrollLayout extends FrameLayout {
    public RecyclerView recyclerView;
    public FrameLayout headerLayout;
    public PFTextView tvLeft, tvRight;
    public ImageView ivArrow;
    public ImageView ivCharge;
    /**
     * startY is the origin for measuring a pull, set on down and moved along with every
     * normal-scroll move; threshold is 50 dp in pixels, the scroll distance that scales the title
     * fades.
     */
    public float startY, threshold;
    public Rect recyclerRect = new Rect();
    public Rect headerRect = new Rect();
    /**
     * True while the list is displaced by a pull; touch handling uses it to decide whether a reset
     * animation is needed.
     */
    public boolean pulled = false;
    /**
     * Running sum of every scroll delta the list reports; it is only added to, so it tracks the
     * total scroll position since the listener was attached.
     */
    public int scrollOffset = 0;
    public ScrollListener scrollListener;
    public ToTopListener toTopListener;
    /**
     * True when the latest move went to the children as a normal scroll, which decides whether UP
     * or CANCEL is forwarded to them.
     */
    public boolean cancelled = false;

    public PFTextView getTvRight() {
        return tvRight;
    }

    public void setTvRight(String str) {
        tvRight.setText(str);
    }

    public void setTvRight(PFTextView tvRight) {
        this.tvRight = tvRight;
    }

    public ImageView getIvCharge() {
        return ivCharge;
    }

    public void setIvCharge(ImageView ivCharge) {
        this.ivCharge = ivCharge;
    }

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // init runs after the three-argument constructor returns, so the one- and two-argument
        // constructors both inflate the header exactly once.
        init(context, attrs);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs) {
        // A value of 1 in this system setting selects the round header layout; any other value,
        // including the default 0 when the setting is absent, selects the standard one.
        int systemType = Settings.System.getInt(getContext().getContentResolver(), "settings.ro.screen.type", 0);
        int layoutType = R.layout.layout_overscroll_header;
        if (systemType == 1) {
            layoutType = R.layout.layout_overscroll_header_round;
        }
        LayoutInflater.from(context).inflate(layoutType, this);

        ShapeBlurView blurView = findViewById(R.id.blur);
        RelativeLayout layout = findViewById(R.id.rl_charge_view);
        headerLayout = findViewById(R.id.header_layout);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        ivArrow = findViewById(R.id.iv_arrow);
        TextView tvMore = findViewById(R.id.iv_more);
        ivCharge = findViewById(R.id.iv_charge);
        // Software layers let the BlurMaskFilter that the scroll listener puts on these text
        // paints be drawn.
        tvLeft.setLayerType(LAYER_TYPE_SOFTWARE, null);
        tvRight.setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OverScrollLayout);
        String leftText = array.getString(R.styleable.OverScrollLayout_headerText);
        int textColor = Color.parseColor("#2094FA");
        array.recycle();
        // Without headerText the whole header is hidden; otherwise both titles get the same text
        // in a fixed color.
        if (TextUtils.isEmpty(leftText)) {
            headerLayout.setVisibility(GONE);
        } else {
            headerLayout.setVisibility(VISIBLE);
            tvLeft.setText(leftText);
            tvRight.setText(leftText);
            tvLeft.setTextColor(textColor);
            tvRight.setTextColor(textColor);
        }
        threshold = dpToPx(50);
        // to_top_button and title_button both report onTopClick, while menu_button reports
        // onBottomClick; clicks do nothing until setToTopListener is called.
        findViewById(R.id.to_top_button).setOnClickListener(v -> {
            if (toTopListener != null){
                toTopListener.onTopClick();
            }
        });
        findViewById(R.id.menu_button).setOnClickListener(v -> {
            if (toTopListener != null){
                toTopListener.onBottomClick();
            }
        });
        findViewById(R.id.title_button).setOnClickListener(v -> {
            if (toTopListener != null){
                toTopListener.onTopClick();
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header inflated in init, so the XML child at index 1 must be the
        // RecyclerView itself or a ViewGroup whose first child is the RecyclerView.
        ViewGroup child = (ViewGroup) getChildAt(1);
        if (child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
        } else {
            recyclerView = (RecyclerView) child.getChildAt(0);
        }

        // Keeps the header drawn above the list, which was added after it.
        headerLayout.bringToFront();

        int systemType = Settings.System.getInt(getContext().getContentResolver(), "settings.ro.screen.type", 0);
        // The fade listener is attached only when the setting reads 0, so with the round layout
        // the titles are not faded or blurred here.
        if (recyclerView == null || systemType != 0) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with threshold 100 px and scrollOffset 95: tvRAlpha is 0.95 - 0.9 = 0.05
                // and tvLAlpha is 1 - (4 * 0.95 - 3) = 0.2, so the right title fades in as the
                // left one fades out, and the left title rises at half the scroll speed.
                scrollOffset += dy;
                float tvRAlpha = (scrollOffset / threshold) - 0.9F;
                float tvLAlpha = (1 - toAlpha(scrollOffset / threshold));
                tvRight.setAlpha(tvRAlpha);
                tvLeft.setAlpha(tvLAlpha);
                tvLeft.setTranslationY(-scrollOffset / 2f);
                ivArrow.setAlpha(scrollOffset / threshold - 0.9f);
                try {
                    // In range the blur radius shrinks as the right title appears, for example 10
                    // - 0.05 * 10 = 9.5, and the filter is removed once alpha passes 1; below 0
                    // the previous filter is left in place.
                    if (tvRAlpha >= 0F && tvRAlpha <= 1F) {
                        tvRight.getPaint().setMaskFilter(new BlurMaskFilter(10.0f - tvRAlpha * 10, BlurMaskFilter.Blur.NORMAL));
                        tvRight.invalidate();
                    } else if (tvRAlpha > 1F) {
                        tvRight.getPaint().setMaskFilter(null);
                        tvRight.invalidate();
                    }

                    // The left title's radius spans 4 down to 3 as its alpha rises from 0 to 1; at
                    // scrollOffset 0 its alpha is 4, so it is drawn unblurred.
                    if (tvLAlpha >= 0F && tvLAlpha <= 1F) {
                        tvLeft.getPaint().setMaskFilter(new BlurMaskFilter(4.0f - tvLAlpha, BlurMaskFilter.Blur.NORMAL));
                        tvLeft.invalidate();
                    } else if (tvLAlpha > 1F) {
                        tvLeft.getPaint().setMaskFilter(null);
                        tvLeft.invalidate();
                    }
                } catch (Exception e) {
                    Log.e("A", "");
                }

            }
        });
    }

    /**
     * 转换成alpha值
     *
     * @param scale 缩放比例
     * @return 对应的alpha值
     */
    public final float toAlpha(float scale) {
        // Maps a scale of 0.75 to 0 and a scale of 1 to 1, so the left title fades over the last
        // quarter of the threshold.
        return 4.0f * scale - 3.0f;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView == null) {
            return;
        }
        // Resting bounds of the list and header; pulls offset the views from these rects and
        // resetPosition lays them back out at them.
        recyclerRect.set(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), recyclerView.getBottom());
        headerRect.set(headerLayout.getLeft(), headerLayout.getTop(), headerLayout.getRight(), headerLayout.getBottom());
    }

    /**
     * 设置滑动监听器
     *
     * @param listener listener
     */
    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 越界后不接受move
        float touchYpos = event.getY();
        // Touches at or beyond the list's top or bottom edge, in this layout's coordinates, are
        // consumed without reaching the children, and any active pull snaps back.
        if (touchYpos >= recyclerRect.bottom || touchYpos <= recyclerRect.top) {
            if (pulled) {
                resetPosition();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled) {
                    resetPosition();
                }
                // Children see UP or CANCEL only if the gesture was last a normal scroll. After a
                // pull they have already received CANCEL.
                if (cancelled && !super.dispatchTouchEvent(event)) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            // Every other action, including extra pointers, is consumed here.
            default:
                return true;
        }
        // 偏移量
        int offset = (int) (event.getY() - startY);
        // 是否正在下拉
        boolean isPullingDown = offset > 0 && isAtTop();
        // 是否正在上拉
        boolean isPullingUp = offset < 0 && isAtBottom();
        // 正常滑动
        if (!isPullingDown && !isPullingUp) {
            // In a normal scroll the origin follows the finger, so a later pull measures only the
            // distance travelled past the list's edge.
            startY = event.getY();
            pulled = false;
            cancelled = true;
            return super.dispatchTouchEvent(event);
        }
        // 阻尼效果
        cancelTouch(event);
        // Example: startY 100 and current Y 160 give offset 60, so the list moves down 30 px and
        // the header 15 px from their resting bounds.
        float dampedOffset = offset * 0.5f;
        // 更改两层布局位置
        if (isPullingDown) {
            headerLayout.layout(headerRect.left, (int) (headerRect.top + dampedOffset / 2), headerRect.right, (int) (headerRect.bottom + dampedOffset / 2));
        }

        // In an upward pull at the bottom the offset is negative, so only the list moves up and
        // the header stays put.
        recyclerView.layout(recyclerRect.left, (int) (recyclerRect.top + dampedOffset), recyclerRect.right, (int) (recyclerRect.bottom + dampedOffset));
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
        pulled = true;
        cancelled = false;
        return true;
    }

    /**
     * cancel touch events
     *
     * @param event motion event
     */
    public final void cancelTouch(MotionEvent event) {
        // cancel touch event
        event.setAction(MotionEvent.ACTION_CANCEL);
        // The event's action is overwritten before it is forwarded, so children stop tracking the
        // gesture while this layout owns the pull.
        super.dispatchTouchEvent(event);
    }

    /**
     * 弹性回弹动画
     */
    public final void resetPosition() {
        // The list is laid back out at rest at once while its translation starts at the former
        // displacement, for example 30 px, and eases to 0 over 800 ms, so it appears to spring
        // back.
        ValueAnimator animator = ValueAnimator.ofFloat(recyclerView.getTop() - recyclerRect.top, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                recyclerView.setTranslationY(value);
            }
        });
        animator.setDuration(800);
        animator.start();
        recyclerView.layout(recyclerRect.left, recyclerRect.top, recyclerRect.right, recyclerRect.bottom);

        // The header gets the same treatment from its own displacement, which is 0 after an upward
        // pull.
        ValueAnimator headerAnimator = ValueAnimator.ofFloat(headerLayout.getTop() - headerRect.top, 0);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                headerLayout.setTranslationY(value);
            }
        });
        headerAnimator.setDuration(800);
        headerAnimator.start();
        headerLayout.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
        pulled = false;
    }

    /**
     * 是否在顶部位置
     *
     * @return true：在顶部，false：没在顶部
     */
    public final boolean isAtTop() {
        // Requires a LinearLayoutManager; an empty adapter counts as the top even when the first
        // visible position is not 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first != 0 && recyclerView.getAdapter().getItemCount() != 0)
            return false;
        int top = 0;
        if (recyclerView.getChildCount() > 0) {
            top = recyclerView.getChildAt(0).getTop();
        }
        // With no children top stays 0, so an empty list counts as being at the top.
        return top >= 0;
    }

    /**
     * 是否在底部位置
     *
     * @return true：在底部，false：没在底部
     */
    public final boolean isAtBottom() {
        // With an empty adapter latestPosition is -1 and the lookup below finds no child, so this
        // returns false.
        int latestPosition = recyclerView.getAdapter().getItemCount() - 1;
        int first_position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        int last_position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        if (last_position >= latestPosition) {
            // Child indices count from the first visible item, so last minus first picks the view
            // holding the final item; it must end within the measured height.
            View bottomView = recyclerView.getChildAt(last_position - first_position);
            return bottomView != null && bottomView.getBottom() <= recyclerView.getMeasuredHeight();
        }
        return false;
    }

    public int dpToPx(int dp) {
        // The result is truncated, for example 50 dp at density 2.625 gives 131 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
        );
    }

    public void setToTopListener(ToTopListener toTopListener) {
        this.toTopListener = toTopListener;
    }

    public interface ToTopListener {
        void onTopClick();

        void onBottomClick();
    }

    public interface ScrollListener {
        void onScroll();
    }
}
