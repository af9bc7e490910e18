/*
 * Alarm list screen: every onResume asks AlarmPresenter to load alarms, and showAlarms replaces
 * the adapter's list. Row events from AlarmAdapter arrive through AlarmActionListener. A toggle
 * enables or disables the alarm, a tap opens EditAlarmActivity with operation 1 and the alarm, and
 * a long press flips edit mode. Delete goes through the presenter, which reports back to
 * showRemoved with the row position. The menu's add item opens the editor with operation 0.
 */
package com.briroria.lcdclock.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.ui.contract.AlarmView;
import app.alarm.presenter.AlarmPresenter;
import app.alarm.adapter.AlarmAdapter;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.entity.Alarm;

import java.util.List;

public class MyAlarmActivity extends BaseActivity implements AlarmView, AlarmAdapter.AlarmActionListener {

    public AlarmAdapter adapter;
    public app.ui.contract.AlarmPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alarm);

        presenter = new AlarmPresenter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String title = getResources().getString(R.string.alarm_title);
        getSupportActionBar().setTitle(title);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The activity itself is the adapter's action listener, so row callbacks land in the
        // methods below.
        adapter = new AlarmAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only add_alarm opens the editor, but true is returned for every item, so every menu
        // selection counts as handled here.
        if (item.getItemId() == R.id.add_alarm) {
            Intent intent = new Intent(this, EditAlarmActivity.class);
            intent.putExtra("operation", 0);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AlarmPresenter) presenter).loadAlarms();
    }

    @Override
    public void showAlarms(List<Alarm> alarms) {
        adapter.alarms = alarms;
        adapter.notifyDataSetChanged();
        // A non-empty list hides the empty hint. An empty list leaves the hint views as they are.
        // Only showRemoved shows them again.
        if (alarms.size() >= 1) {
            findViewById(R.id.iv_hint).setVisibility(View.GONE);
            findViewById(R.id.tv_alarm_hint).setVisibility(View.GONE);
        }
    }

    @Override
    public void showSaved() {
        throw new UnsupportedOperationException("Operation not allowed");
    }

    @Override
    public void onSwitchToggled(Alarm alarm, int position, boolean isEnabled) {
        if (isEnabled) {
            ((AlarmPresenter) presenter).enableAlarm(alarm);
        } else {
            ((AlarmPresenter) presenter).disableAlarm(alarm);
        }
    }

    @Override
    public void onItemClicked(Alarm alarm, int position) {
        Intent intent = new Intent(this, EditAlarmActivity.class);
        intent.putExtra("operation", 1);
        intent.putExtra("alarm", alarm);
        startActivity(intent);
    }

    @Override
    public void onItemLongPress(Alarm alarm, int position) {
        // XOR with true flips editMode, and the full rebind lets every row redraw in the new mode.
        adapter.editMode ^= true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClicked(Alarm alarm, int position) {
        ((AlarmPresenter) presenter).removeAlarm(alarm, position);
    }

    @Override
    public void showRemoved(int position) {
        // Removes the row at the position the presenter echoes back, then rebinds the rows after
        // it so their positions stay current. Example: with 5 alarms, removing position 1 leaves 4
        // and rebinds rows 1 to 3. Removing position 4 leaves size 4, equal to the position, so
        // there is no range update.
        adapter.alarms.remove(position);
        adapter.notifyItemRemoved(position);
        if (position != adapter.alarms.size()) {
            adapter.notifyItemRangeChanged(position, adapter.alarms.size() - position);
        }
        if (adapter.alarms.size() == 0) {
            findViewById(R.id.iv_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_alarm_hint).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg, Integer duration, Boolean isSuccess) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
