/*
 * Provides a slide-out filter panel for SearchResultActivity that holds a pending brand name until
 * the user confirms it. onAttach caches the host and the ContentFragment in its content_frame, and
 * onCreateView wires the buttons. A brand arrives through onActivityResult with request code 10.
 * Either confirm button closes the menu and, when the pending name differs from the content
 * fragment's, copies it over, shows a hook icon on the filter button and reloads. The brand row
 * and the clear button both open a dialog that clears the pending name.
 */
package cn.com.qualerix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.qualerix.R;
import cn.com.qualerix.activity.SearchResultActivity;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * It is looked up once in onAttach, so the content fragment must already be in content_frame
     * at attach time. Otherwise it stays null and any confirm or clear that uses it throws.
     */
    private ContentFragment mContentFragment;
    public TextView mBrandTextView;
    /**
     * This is the pending choice, and empty means no brand. The content fragment only sees it on
     * confirm.
     */
    public String mBrandName = "";
    private SearchResultActivity mSearchResultActivity;
    /**
     * onActivityResult reads a brand name only for results carrying this code.
     */
    private final static int REQUESTCODE_BRANDFILTACTIVITY = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be a SearchResultActivity, or attaching throws
        // ClassCastException.
        mSearchResultActivity = (SearchResultActivity) activity;
        mContentFragment = (ContentFragment) mSearchResultActivity
                .getSupportFragmentManager().findFragmentById(
                        R.id.content_frame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root gets no layout params from a container.
        View view = inflater.inflate(R.layout.fragment_menu, null);
        view.findViewById(R.id.btn_ensure).setOnClickListener(this);
        view.findViewById(R.id.ll_select_brand).setOnClickListener(this);
        mBrandTextView = (TextView) view.findViewById(R.id.tv_brand);
        view.findViewById(R.id.btn_clear_filt).setOnClickListener(this);
        view.findViewById(R.id.btn_ensure1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
            case R.id.btn_ensure1:
                // The menu closes on every confirm, even when nothing changed.
                mSearchResultActivity.getSlidingMenu().showContent();
                // A reload happens only on change. If the content fragment has "A" and the pending
                // name is "A", nothing reloads. If the pending name is "B", it is copied, the hook
                // shows and reLoad runs. The content fragment's mBrandName must be non-null here.
                if (!mContentFragment.mBrandName.equals(mBrandName)) {
                    mContentFragment.mBrandName = mBrandName;
                    mContentFragment.mFiltButton.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            getResources().getDrawable(
                                    R.drawable.icon_hook_white), null);
                    mContentFragment.reLoad();
                }
                break;
            case R.id.ll_select_brand:
            case R.id.btn_clear_filt:
                // Both the brand row and the clear button ask for confirmation before clearing.
                final Resources resources = getResources();
                new AlertDialog.Builder(getActivity())
                        .setTitle(resources.getString(R.string.Ensure))
                        .setMessage(
                                resources
                                        .getString(R.string.clear_brand_filt_or_not))
                        .setPositiveButton(
                                resources.getString(R.string.Ensure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing touches only the pending name and the filter
                                        // icon, and the list stays as is. On the next confirm, ""
                                        // differs from the old name, which triggers the reload.
                                        mBrandName = "";
                                        mBrandTextView.setText(mBrandName);
                                        mContentFragment.mFiltButton
                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                        null,
                                                        null,
                                                        null,
                                                        null);
                                    }
                                })
                        .setNegativeButton(
                                resources.getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    // Cancel does nothing more; the dialog closes itself when a
                                    // button is pressed.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUESTCODE_BRANDFILTACTIVITY:
                // The pending name and label update only on RESULT_OK with a non-null intent.
                // Other results keep the previous choice.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        mBrandName = intent.getStringExtra("brand_name");
                        mBrandTextView.setText(mBrandName);
                    }
                }
                break;

            default:
                break;
        }
    }

}
