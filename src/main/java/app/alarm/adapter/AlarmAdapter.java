/*
 * Shows the list of alarms in a RecyclerView, one row per entry of alarms, with the time, the tag
 * or a fallback label, the repeat text, and either an enable switch or a delete icon depending on
 * editMode. Each bind wires the row's click, long-click, delete and switch events to the
 * AlarmActionListener held at that moment, passing along the bound alarm and its position. The
 * holder's handlers read editMode when an event fires, so each event is filtered by the current
 * mode even on rows that have not been rebound yet.
 */
package app.alarm.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.StringUtils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Alarm;

import app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter {
    /**
     * Receives row events; it may be null, in which case every handler below drops the event.
     */
    public AlarmActionListener listener;
    /**
     * When true, rows show the delete icon instead of the switch, and only delete taps reach the
     * listener.
     */
    public boolean editMode = false;
    public List<Alarm> alarms = new ArrayList<>();
    /**
     * Fallback label for alarms without a tag; it is resolved once in the constructor, not on each
     * bind.
     */
    public String emptyTagText;

    public AlarmAdapter(AlarmActionListener listener) {
        this.listener = listener;
        // BaseApplication.instance must already be set when the adapter is built.
        emptyTagText = BaseApplication.instance.getResources().getString(R.string.alarm_name);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AlarmViewHolder myViewHolder = (AlarmViewHolder) holder;
        final Alarm alarm = alarms.get(position);

        myViewHolder.timeView.setText(alarm.getDisplayTime());
        // An alarm with no tag text shows the app's default alarm name instead of a blank line.
        if (StringUtils.isEmpty(alarm.getTag())) {
            myViewHolder.tagView.setText(emptyTagText);
        } else {
            myViewHolder.tagView.setText(alarm.getTag());
        }
        myViewHolder.repeatView.setText(JsonHelper.formatRepeat(alarm.getRepeat()));
        // The previous bind's listener is cleared first, so setChecked does not report a toggle
        // for the alarm this row showed before.
        myViewHolder.enableSwitch.setOnCheckedChangeListener(null);
        myViewHolder.enableSwitch.setChecked(alarm.isEnable());
        // Both visibilities are set on every bind because a recycled row keeps whatever its
        // previous bind left.
        myViewHolder.enableSwitch.setVisibility(editMode ? View.GONE : View.VISIBLE);
        myViewHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Copied into a local so each lambda keeps the listener current at bind time; replacing
        // listener later affects only rows bound afterwards.
        AlarmActionListener currentListener = this.listener;
        myViewHolder.itemView.setOnClickListener(v -> {
            myViewHolder.onItemClick(currentListener, alarm, position, v);
        });
        // The long press goes through AlarmLongClickListener to the static onItemLongClick, which
        // always returns true, so the press is consumed.
        myViewHolder.itemView.setOnLongClickListener(new AlarmLongClickListener(currentListener, alarm, position));
        myViewHolder.deleteButton.setOnClickListener(v -> {
            myViewHolder.onDeleteClick(currentListener, alarm, position, v);
        });
        // Attached only after setChecked above, so it reports user toggles and not the bind
        // itself.
        myViewHolder.enableSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            myViewHolder.onSwitchChanged(currentListener, alarm, position, button, isChecked);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_alarm, parent, false);
        return new AlarmViewHolder(itemView);
    }

    /**
     * Forwards the long press when a listener exists and returns true either way, so Android
     * treats the press as handled and does not also fire the row's click listener on release.
     */
    public static boolean onItemLongClick(AlarmActionListener listener, Alarm model, int position, View view) {
        if (listener != null) {
            listener.onItemLongPress(model, position);
        }
        return true;
    }

    /**
     * Inner rather than static, so its handlers read the adapter's editMode at the moment of the
     * event.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tagView;
        public TextView timeView;
        public TextView repeatView;
        public Switch enableSwitch;
        public ImageView deleteButton;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeView = itemView.findViewById(R.id.tv_alarm_time);
            tagView = itemView.findViewById(R.id.tv_alarm_tag);
            repeatView = itemView.findViewById(R.id.tv_alarm_repeat);
            enableSwitch = itemView.findViewById(R.id.switch_alarm);
            deleteButton = itemView.findViewById(R.id.iv_alarm_delete);
        }


        /**
         * A row tap reaches the listener only outside edit mode.
         */
        public void onItemClick(AlarmActionListener listener, Alarm model, int position, View view) {
            if (!editMode && listener != null) {
                listener.onItemClicked(model, position);
            }
        }

        /**
         * The delete icon is visible only in edit mode, and this check also drops a delete tap
         * that arrives outside it.
         */
        public void onDeleteClick(AlarmActionListener listener, Alarm model, int position, View view) {
            if (editMode && listener != null) {
                listener.onDeleteClicked(model, position);
            }
        }

        public void onSwitchChanged(AlarmActionListener listener, Alarm model, int position, CompoundButton view, boolean isChecked) {
            if (!editMode && listener != null) {
                listener.onSwitchToggled(model, position, isChecked);
            }
        }
    }

    public interface AlarmActionListener {
        void onItemClicked(Alarm alarm, int position);

        void onItemLongPress(Alarm alarm, int position);

        void onDeleteClicked(Alarm alarm, int position);

        void onSwitchToggled(Alarm alarm, int position, boolean isChecked);
    }
}
