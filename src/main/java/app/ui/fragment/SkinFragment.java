/*
 * Displays a two-column grid of skins for one skin type. The skins are loaded through a
 * SkinListPresenter, which calls back into this fragment as its SettingsView. newInstance stores
 * the type in the arguments. onCreateView reads it, wires the RecyclerView to a SkinAdapter that
 * reports clicks to this fragment, creates the presenter and asks it to load that type. The list
 * is reloaded when the fragment is shown again and redrawn on each resume.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ui.contract.SettingsView;
import app.alarm.presenter.SkinListPresenter;
import app.alarm.adapter.SkinAdapter;

import com.alarmclock.digitalclock.R;

public class SkinFragment extends Fragment implements SettingsView, SkinAdapter.SkinClickListener {
    /**
     * Read from the skinType argument and passed to both load requests.
     */
    public int skinType;
    public boolean needsReload = false;
    public View rootView;
    public SkinAdapter adapter;
    public SkinListPresenter skinController;

    public static SkinFragment newInstance(int skinType) {
        Bundle args = new Bundle();
        args.putInt("skinType", skinType);
        SkinFragment fragment = new SkinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        Bundle arguments = getArguments();
        // The adapter and presenter are built only when the skinType argument is present, so
        // create the fragment through newInstance.
        if ((arguments != null) && !arguments.isEmpty() && arguments.containsKey("skinType")) {
            skinType = arguments.getInt("skinType");
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            adapter = new SkinAdapter(this);
            recyclerView.setAdapter(adapter);
            skinController = new SkinListPresenter(this);
        }
        skinController.loadSkins(skinType);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown or hidden. Only the show case, with needsReload false,
        // triggers a fresh load of the same type.
        if (!hidden && !needsReload) {
            skinController.loadSkins(skinType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String message, Integer duration, Boolean needsReload) {
        // Shows the message as a short toast using the root view's context.
        Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
