/*
 * Drives the footer row of a list, showing loading progress, a briefly shown message or an end
 * message, chosen by the Integer state bound to it.
 */
package com.taobao.meipingmi.holder;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.DefaultAdapter;
import com.taobao.meipingmi.utils.UIUtils;

public class MoreHolder extends BaseHolder<Integer> {
    private final RelativeLayout loadingLayout;
    private DefaultAdapter adapter;
    final RelativeLayout endLayout;
    private TextView messageText;
    /**
     * Created on the thread that builds the holder, so the delayed hide runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    public MoreHolder(View dataView, DefaultAdapter adapter, boolean isLoadMore) {
        super(dataView);
        this.adapter = adapter;
        loadingLayout = (RelativeLayout) dataView.findViewById(R.id.loading_layout);
        endLayout = (RelativeLayout) dataView.findViewById(R.id.end_layout);
        messageText = (TextView) dataView.findViewById(R.id.message_text);

        // A holder built with isLoadMore false starts by passing 1, the show-then-hide state, to
        // setData.
        if (!isLoadMore) {
            setData(1);
        }
    }

    // 0：加载中，1：显示提示后隐藏，2：显示结束提示
    @Override
    public void bind(Integer state) {
        // A hide still pending from an earlier state 1 must not hide what this state shows.
        handler.removeCallbacksAndMessages(null);
        switch (state) {
            case 1:
                messageText.setText(UIUtils.getString(R.string.message_text));
                // The posted hide runs 1000 ms later unless another state is bound first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLayout.setVisibility(View.GONE);
                    }
                }, 1000);
                loadingLayout.setVisibility(View.GONE);
                // State 1 makes the message visible now; the hide posted just above takes it away
                // again.
                endLayout.setVisibility(View.VISIBLE);
                break;
            // State 2 posts no timer, so the end message stays until another state is bound.
            case 2:
                messageText.setText(UIUtils.getString(R.string.message_end_error));
                loadingLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                break;
            // State 0 shows the loading layout and hides the message area.
            case 0:
                loadingLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                break;
            // Any other value changes no view, though a pending hide has already been cancelled
            // above.
            default:
                break;
        }

    }
}
