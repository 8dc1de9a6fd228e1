/*
 * Base fragment holding list state that subclasses fill in: the group data, its adapter, the list
 * view and the listener told about child selections. The listener is either injected with
 * setChildItemSelecedListener or taken from the host activity in onAttach. The clickable flag
 * stays false until attachment, and subclasses check it before handling clicks. On resume, touches
 * on the list hide the soft keyboard.
 */
package com.obverix.bachatlist.home.createlist;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import java.util.concurrent.CopyOnWriteArrayList;

public class MyFragment extends Fragment implements View.OnTouchListener {


    public CopyOnWriteArrayList<Category> ExpListItems;
    public ExpandListAdapter ExpAdapter;
    public ExpandableListView ExpandList;
    public ChildItemSelecedListener childItemSelecedListener;
    /**
     * Package-private so subclasses such as FruitsVegitable can read it in their click handlers.
     */
    boolean clickable = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on every attach, so click handling only starts once the fragment has a host.
        clickable = true;
        // A fragment the system recreated has no listener yet; its activity is the one to tell.
        if (childItemSelecedListener == null && activity instanceof ChildItemSelecedListener)
            childItemSelecedListener = (ChildItemSelecedListener) activity;
    }

    //Create Fragment to pass the interface
    public Fragment setChildItemSelecedListener(ChildItemSelecedListener childItemSelecedListener) {

        this.childItemSelecedListener = childItemSelecedListener;
        return this;
    }


    @Override
    public void onResume() {
        super.onResume();
        // ExpandList is set by the subclass in onCreateView, which runs before onResume; a
        // subclass that never sets it simply gets no touch listener.
        if (ExpandList != null)
            ExpandList.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard(view);
        return false;
    }

    public void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
