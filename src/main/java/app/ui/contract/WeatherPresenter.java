package app.ui.contract;

import app.mvp.base.Presenter;

/**
 * Presenter contract for the weather screen, with no methods beyond onDestroy.
 */
public interface WeatherPresenter extends Presenter<WeatherView>{

}
