package cn.com.qualerix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the catalogue tests (city, home, categories, goods lists, promotions): what lists show. */
public abstract class CatalogBase extends AppTestBase {

    protected final android.app.Application app = RuntimeEnvironment.getApplication();

    /** The rows of a list, each bound by the list's own adapter. */
    protected static List<View> rows(AbsListView list) {
        List<View> out = new ArrayList<View>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** The texts of the visible non-empty TextViews of a list's rows, or under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof AbsListView) {
            for (View row : rows((AbsListView) view)) {
                out.addAll(texts(row));
            }
            return out;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The visible view under root (list rows included) showing exactly this text. */
    protected static View find(View root, String text) {
        View found = findIn(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /** Taps the view showing this text, as a finger would: the nearest of it and its parents that listens to clicks. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View findIn(View v, String text) {
        List<View> children = new ArrayList<View>();
        if (v instanceof AbsListView) {
            children.addAll(rows((AbsListView) v));
        } else if (v.getVisibility() != View.VISIBLE) {
            return null;
        } else if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
        }
        for (View child : children) {
            View found = findIn(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The goods names a goods list shows, in order. */
    protected static List<String> goodsNames(AbsListView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.TextView_for_goods_name)).getText().toString());
        }
        return out;
    }
}
