/*
 * Binds AboutFragment's view fields to views found by id under the given root, and hooks the
 * update and help rows up to the fragment's click handling. The fragment runs inject when it calls
 * ButterKnife.inject after inflating its layout, and runs reset from its onDestroyView. Between
 * those two calls every field set here points at a live view. Each listener class keeps the
 * fragment and passes the clicked view to its single onClick, which tells the rows apart by view
 * id.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class AboutFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AboutFragment aboutFragment, Object obj) {
        // findRequiredView fails with the quoted description when the id is absent, so every id
        // used here must exist in the inflated layout.
        aboutFragment.tvTitle = (TextView) finder.findRequiredView(obj, R.id.tv_title, "field 'tvTitle'");
        aboutFragment.ivCart = (ImageButton) finder.findRequiredView(obj, R.id.iv_cart, "field 'ivCart'");
        aboutFragment.tvRight = (TextView) finder.findRequiredView(obj, R.id.tv_right, "field 'tvRight'");
        aboutFragment.ivIcon = (ImageView) finder.findRequiredView(obj, R.id.iv_icon, "field 'ivIcon'");
        aboutFragment.tvVersionUpdate = (TextView) finder.findRequiredView(obj, R.id.tv_version_update, "field 'tvVersionUpdate'");
        aboutFragment.tvVersion = (TextView) finder.findRequiredView(obj, R.id.tv_version, "field 'tvVersion'");
        aboutFragment.ivRedDot = (ImageView) finder.findRequiredView(obj, R.id.iv_reddot, "field 'ivRedDot'");
        View updateView = finder.findRequiredView(obj, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
        aboutFragment.rlUpdate = (RelativeLayout) updateView;
        // The row is stored in a field and also made clickable. The description names both uses so
        // a missing id reports both.
        updateView.setOnClickListener(new UpdateRowClick(aboutFragment));
        View helpView = finder.findRequiredView(obj, R.id.rl_help, "field 'rlHelp' and method 'onClick'");
        aboutFragment.rlHelp = (RelativeLayout) helpView;
        helpView.setOnClickListener(new HelpRowClick(aboutFragment));
    }

    /**
     * Drops every view reference so the fragment keeps none after its hierarchy is destroyed. The
     * listeners stay on the views but are not reached again through these fields.
     */
    public static void reset(AboutFragment aboutFragment) {
        aboutFragment.tvTitle = null;
        aboutFragment.ivCart = null;
        aboutFragment.tvRight = null;
        aboutFragment.ivIcon = null;
        aboutFragment.tvVersionUpdate = null;
        aboutFragment.tvVersion = null;
        aboutFragment.ivRedDot = null;
        aboutFragment.rlUpdate = null;
        aboutFragment.rlHelp = null;
    }

    /**
     * Routes a tap on the update row to AboutFragment.onClick, where the R.id.rl_update case
     * handles it.
     */
    static final class UpdateRowClick implements View.OnClickListener {
        final AboutFragment target;

        UpdateRowClick(AboutFragment aboutFragment) {
            this.target = aboutFragment;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Routes a tap on the help row to the same onClick, where the R.id.rl_help case handles it.
     */
    static final class HelpRowClick implements View.OnClickListener {
        final AboutFragment target;

        HelpRowClick(AboutFragment aboutFragment) {
            this.target = aboutFragment;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }
}
