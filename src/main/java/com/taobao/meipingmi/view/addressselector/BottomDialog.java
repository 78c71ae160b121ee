/*
 * Runs a three-level choice: picking an entry clears every deeper level and loads the next one,
 * and the tabs step back to a level already loaded. levels, selected and currentLevel are changed
 * on the main thread; loads run on a worker and post their result back, where requestCount drops
 * any reply that a newer request has replaced.
 */
package com.taobao.meipingmi.view.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.AreaBean;
import com.taobao.meipingmi.protocol.AreaProtocol;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker shown at the bottom of the screen: the provinces, then the cities of the chosen
 * province, then the areas of the chosen city, each level loaded through AreaProtocol (the
 * provinces with no parent, the others with "parentid=" + the id of the chosen parent). Choosing an
 * area, or a parent that has no children, hands the choice to the OnAddressSelectedListener.
 */
public class BottomDialog extends Dialog {

    /**
     * PROVINCE, CITY and AREA index tabs, levels and selected, and are the values currentLevel
     * takes.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int AREA = 2;

    private OnAddressSelectedListener listener;
    private TextView[] tabs = new TextView[3];
    private ListView listView;
    private View progressBar;

    /**
     * The loaded entries of each level and the entry chosen in each level.
     */
    private List<AreaBean>[] levels = new List[3];
    /**
     * A non-null selected[i] with a null selected[i+1] marks level i+1 as the one being chosen;
     * updateTabs relies on this.
     */
    private AreaBean[] selected = new AreaBean[3];
    /**
     * Level shown in the list.
     */
    private int currentLevel;
    /**
     * Counts the requests, so that only the answer of the last one is shown.
     */
    private int requestCount;

    public BottomDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_address_selector, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        tabs[PROVINCE] = (TextView) view.findViewById(R.id.tv_tab_province);
        tabs[CITY] = (TextView) view.findViewById(R.id.tv_tab_city);
        tabs[AREA] = (TextView) view.findViewById(R.id.tv_tab_area);
        listView = (ListView) view.findViewById(R.id.lv_area);
        progressBar = view.findViewById(R.id.pb_area);

        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab of a level that was never loaded does nothing, e.g. the area tab
                    // while cities are still loading.
                    if (levels[level] != null) {
                        showLevel(level);
                    }
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the names built from levels[currentLevel] in showLevel, so both
                // lists stay in the same order.
                onItemChosen(levels[currentLevel].get(position));
            }
        });
        updateTabs();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Provinces are fetched on the first show only; later shows keep what was chosen and
        // loaded before.
        if (levels[PROVINCE] == null) {
            loadLevel(PROVINCE, null);
        }
    }

    private void onItemChosen(AreaBean item) {
        selected[currentLevel] = item;
        // Deeper choices depend on this one, so they and their lists are dropped; e.g. a new
        // province clears the chosen city and area and their loaded lists.
        for (int i = currentLevel + 1; i < selected.length; i++) {
            selected[i] = null;
            levels[i] = null;
        }
        updateTabs();
        // A choice at the last level ends the selection; otherwise the chosen id becomes the
        // parentid of the next level.
        if (currentLevel == AREA) {
            notifySelected();
        } else {
            loadLevel(currentLevel + 1, item.id);
        }
    }

    private void loadLevel(final int level, final String parentId) {
        // Taken on the main thread before the worker starts, so each request gets its own number;
        // e.g. after the province load (1), two quick taps make requests 2 and 3, and the reply to
        // 2 is dropped.
        final int request = ++requestCount;
        progressBar.setVisibility(View.VISIBLE);
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                AreaProtocol protocol = new AreaProtocol();
                // The province level sends an empty query; the others send e.g. "parentid=12" for
                // parent id 12.
                protocol.setQueryParams(parentId == null ? "" : "parentid=" + parentId);
                final List<AreaBean> areas = (List<AreaBean>) protocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load has started since, so this reply is stale; the newer reply
                        // hides the spinner.
                        if (request != requestCount) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // A failed load leaves the list and levels as they were, so tapping the
                        // entry again retries it.
                        if (areas == null) {
                            ToastUtils.showToast("地区加载失败");
                        } else if (areas.isEmpty() && level != PROVINCE) {
                            // the chosen parent has no sub-regions
                            notifySelected();
                        } else {
                            levels[level] = areas;
                            showLevel(level);
                        }
                    }
                });
            }
        });
    }

    private void showLevel(int level) {
        currentLevel = level;
        List<String> names = new ArrayList<String>();
        for (AreaBean area : levels[level]) {
            names.add(area.name);
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        updateTabs();
    }

    /**
     * A tab shows the name chosen in its level, or "请选择" for the level being chosen.
     */
    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            if (selected[i] != null) {
                tabs[i].setText(selected[i].name);
                tabs[i].setVisibility(View.VISIBLE);
            } else if (i == 0 || selected[i - 1] != null) {
                tabs[i].setText("请选择");
                tabs[i].setVisibility(View.VISIBLE);
            } else {
                tabs[i].setVisibility(View.GONE);
            }
            tabs[i].setTextColor(i == currentLevel ? 0xfffc597a : 0xff333333);
        }
    }

    private void notifySelected() {
        if (listener != null) {
            // Levels the chain never reached are null, e.g. a city with no areas gives a null
            // area.
            listener.onAddressSelected(selected[PROVINCE], selected[CITY], selected[AREA]);
        }
    }
}
