package app.ui.contract;

import app.mvp.base.BaseView;

/**
 * Marker contract for the main screen view; it adds nothing to BaseView.
 */
public interface MainView extends BaseView {

}
