/*
 * Presenter contract for the alarm screen, with no methods beyond onDestroy.
 */
package app.ui.contract;

import app.mvp.base.Presenter;

public interface AlarmPresenter extends Presenter<AlarmView> {
}
