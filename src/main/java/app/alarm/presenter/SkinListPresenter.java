/*
 * Loads the skins of one type from the app assets on an io thread through ClockHelper.loadSkins,
 * which emits them into an Observable. Each skin is appended to the SkinFragment's adapter on the
 * main thread. An error shows a toast with its message, and completion does nothing.
 */
package app.alarm.presenter;

import android.content.res.AssetManager;

import app.alarm.adapter.SkinAdapter;
import app.mvp.base.BasePresenter;
import app.mvp.base.Presenter;
import app.ui.contract.SettingsView;
import app.ui.fragment.SkinFragment;
import app.util.ClockHelper;

import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Skin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SkinListPresenter extends BasePresenter<SettingsView> implements Presenter<SettingsView> {
    public SkinListPresenter(SettingsView settingsView) {
        super(settingsView);
    }

    public void loadSkins(int skinType) {
        AssetManager assets = BaseApplication.instance.getResources().getAssets();
        addDisposable(Observable.<Skin>create(emitter -> ClockHelper.loadSkins(assets, skinType, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(skin -> {
            // The view must be a SkinFragment, or this cast throws.
            SkinAdapter skinAdapter = ((SkinFragment) this.view).adapter;
            skinAdapter.skins.add(skin);
            // Notifies only the appended position, the new size minus one.
            skinAdapter.notifyItemInserted(skinAdapter.skins.size() - 1);
        }, throwable -> this.view.showToast(throwable.getMessage(), 1000, true), NoOpAction.INSTANCE));
    }
}
