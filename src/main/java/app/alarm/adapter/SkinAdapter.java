/*
 * Lists skins as preview images that Glide loads from the app's assets. Tapping a row runs
 * SkinViewHolder.onSkinClicked with the listener captured when the row was bound. The listener
 * also serves as the host fragment: the click handler casts it to SkinFragment to reach its
 * activity, so any other SkinClickListener implementation throws ClassCastException on a tap.
 */
package app.alarm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Skin;

import app.ads.AdController;
import app.ui.fragment.SkinFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin picker; a tap stores the skin, closes the host activity with RESULT_OK and then notifies
 * AdController.
 */
public class SkinAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count and bind; nothing here notifies the RecyclerView when the list changes.
     */
    public List<Skin> skins = new ArrayList<>();
    public SkinClickListener listener;

    public SkinAdapter(SkinClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SkinViewHolder myViewHolder = (SkinViewHolder) holder;
        final Skin skin = skins.get(position);

        Glide.with(myViewHolder.previewImage).load("file:///android_asset/skin_" + skin.getName() + "/" + skin.getPreviewImage()).into(myViewHolder.previewImage);
        SkinClickListener currentListener = this.listener;
        myViewHolder.itemView.setOnClickListener(v -> {
            myViewHolder.onSkinClicked(currentListener, skin, position, v);
        });
        // The VIP badge is hidden on every bind, recycled rows included.
        myViewHolder.vipBadge.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, parent, false);
        return new SkinViewHolder(itemView);
    }

    class SkinViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView previewImage;
        public RelativeLayout vipBadge;

        public SkinViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewImage = itemView.findViewById(R.id.iv_skin_preview);
            vipBadge = itemView.findViewById(R.id.re_vip);
        }

        public void onSkinClicked(SkinClickListener listener, Skin skin, int position, View view) {
            // Without a listener a tap does nothing: the skin is not stored and the activity stays
            // open.
            if (listener == null) {
                return;
            }
            SkinFragment fragment = (SkinFragment) listener;
            // The skin is stored before the activity is finished, so it is already current when
            // the activity closes with RESULT_OK.
            BaseApplication.setCurrentSkin(skin);
            fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
            fragment.getActivity().finish();
            AdController.getInstance().notifyChanged();
        }
    }

    /**
     * Declares no methods; the click handler treats an implementation as a SkinFragment.
     */
    public interface SkinClickListener {
    }
}
