/*
 * Binds ringtone rows: each row shows the ringtone name and a selection mark on the row whose
 * adapter position equals selectedPosition. Depending on an unlock type worked out on each bind,
 * rows after the fifth get a darker background and a lock icon. setRingTones replaces the row data
 * and redraws every row.
 */
package app.alarm.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import b.e.a.a.a.d_2;
import b.e.a.a.a.e_2;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.RingTone;

import java.util.List;

public class RingtoneAdapter extends d_2 {
    /**
     * Starts at 0, so the first row is marked until a caller changes it; setting it does not
     * redraw rows by itself.
     */
    public int selectedPosition = 0;

    public RingtoneAdapter() {
        super(R.layout.item_select_ringtone);
    }

    /**
     * Sets the rows and redraws them.
     */
    public void setRingTones(List<RingTone> ringTones) {
        data = ringTones;
        notifyDataSetChanged();
    }

    @Override
    public void a(e_2 holder, Object data) {
        RingTone rt = (RingTone) data;
        String name = rt.getRingName();
        TextView tvName = (TextView) holder.a(R.id.tv_rt_name);
        tvName.setText(name);

        int position = holder.getAdapterPosition();
        if (position == selectedPosition) {
            holder.a(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.iv_select).setVisibility(View.GONE);
        }
        // In ad unlock mode, ringtones after the first five are shown locked
        int unlockType = -1;
        int hashCode = "ALARM_UNLOCK_TYPE_AD".hashCode();
        // unlockType becomes 1 only when the constant string's hash equals the second number;
        // otherwise it stays -1, and the default branch leaves the row's background and lock icon
        // as they were.
        if (hashCode != -2065346567 && hashCode == -1726743269) {
            unlockType = 1;
        }
        switch (unlockType) {
            case 1:
                // Positions 0 to 4 stay open; from index 5 on, for example the sixth ringtone, the
                // row is greyed and shows the lock.
                if (position > 4) {
                    holder.a(R.id.con_select_ringtone).setBackgroundColor(Color.parseColor("#2a2a2a"));
                    holder.a(R.id.iv_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.a(R.id.con_select_ringtone).setBackgroundColor(Color.BLACK);
                    holder.a(R.id.iv_lock).setVisibility(View.GONE);
                }
                break;
            case 0:
                holder.a(R.id.con_select_ringtone).setBackgroundColor(Color.BLACK);
                holder.a(R.id.iv_lock).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
