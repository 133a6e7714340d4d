// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView library), written from the
// app's calls: both the old API (new TimePickerView(context, Type), setRange / setTime / setCyclic /
// setOnTimeSelectListener, in PersonInfo) and the Builder API (ApplyTransferActivity). A dialog with
// one NumberPicker wheel per shown field (year, month, day, hour, minute, second), kept inside the
// date range; 确定 reports the chosen date to OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    /**
     * Only YEAR_MONTH_DAY is defined in this stub. The library's older Type enum also offers other
     * layouts, such as ALL and HOURS_MINS, so code built against this stub cannot use them.
     */
    public enum Type {
        YEAR_MONTH_DAY(new boolean[]{true, true, true, false, false, false});

        final boolean[] shown;

        Type(boolean[] shown) {
            this.shown = shown;
        }
    }

    /** The old API implements onTimeSelect(Date), the Builder API onTimeSelect(Date, View). */
    public interface OnTimeSelectListener {
        default void onTimeSelect(Date date) {
        }

        default void onTimeSelect(Date date, View v) {
            onTimeSelect(date);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] columns = new NumberPicker[6];
    private final int[] lows = new int[6];
    private final String[] labels;
    private final boolean centerLabel;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this(context, type.shown, LABELS, false, 0);
    }

    private TimePickerView(Context context, boolean[] shown, String[] labels, boolean centerLabel, int contentSize) {
        super(context);
        this.labels = labels;
        this.centerLabel = centerLabel;
        this.contentSize = contentSize;
        start.set(1900, 0, 1, 0, 0, 0);
        end.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            if (shown[i]) {
                final int field = FIELDS[i];
                final int index = i;
                columns[i] = addWheel(centerLabel ? labels[i] : null);
                columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        set(field, lows[index] + newVal);
                    }
                });
            }
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    /** Sets one field; a day past the end of the new month becomes that month's last day. */
    private void set(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        refresh();
    }

    /** Brings the date into the range and gives each wheel the values the range allows. */
    private void refresh() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int lo = i == 0 ? start.get(f) : current.getActualMinimum(f);
            int hi = i == 0 ? end.get(f) : current.getActualMaximum(f);
            if (atStart) {
                lo = Math.max(lo, start.get(f));
            }
            if (atEnd) {
                hi = Math.min(hi, end.get(f));
            }
            int v = current.get(f);
            atStart &= v == start.get(f);
            atEnd &= v == end.get(f);
            if (columns[i] != null) {
                String[] texts = new String[hi - lo + 1];
                for (int k = 0; k < texts.length; k++) {
                    texts[k] = (f == Calendar.MONTH ? lo + k + 1 : lo + k) + (centerLabel ? "" : labels[i]);
                }
                lows[i] = lo;
                fill(columns[i], texts, v - lo);
            }
        }
    }

    public void setRange(int startYear, int endYear) {
        start.set(startYear, 0, 1, 0, 0, 0);
        end.set(endYear, 11, 31, 23, 59, 59);
        refresh();
    }

    public void setTime(Date date) {
        current.setTime(date);
        refresh();
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        // Takes the values the wheels show (a value set on a wheel in code fires no change).
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null) {
                values[i] = lows[i] + columns[i].getValue();
            }
        }
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null) {
                set(FIELDS[i], values[i]);
            }
        }
        if (listener != null) {
            // show() takes no view, so there is no clicked view to pass on.
            listener.onTimeSelect(current.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = Type.YEAR_MONTH_DAY.shown;
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private int contentSize, titleSize = 18;
        private int titleColor = 0xFF000000, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5, bgColor = 0xFFFFFFFF;
        private boolean outSideCancelable = true, cyclic, centerLabel, isDialog;
        private Calendar date, startDate, endDate;
        private String[] labels = LABELS;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: one label beside each wheel; false: the label after every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** true: a centred dialog; false: a sheet along the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            TimePickerView view = new TimePickerView(context, type, labels, centerLabel, contentSize);
            view.listener = listener;
            view.tvCancel.setText(cancelText);
            view.tvSubmit.setText(submitText);
            view.tvTitle.setText(titleText);
            view.tvTitle.setTextSize(titleSize);
            view.tvTitle.setTextColor(titleColor);
            view.tvSubmit.setTextColor(submitColor);
            view.tvCancel.setTextColor(cancelColor);
            view.bar.setBackgroundColor(titleBgColor);
            view.wheels.setBackgroundColor(bgColor);
            view.setCancelable(outSideCancelable);
            // When isDialog is false, the library does not use a Dialog: it adds the picker to the
            // bottom of the activity's own view tree. This stub always shows a Dialog, and the
            // flag only moves that window from the bottom gravity set in the constructor to the
            // centre.
            if (isDialog) {
                view.dialog.getWindow().setGravity(Gravity.CENTER);
            }
            if (startDate != null && endDate != null) {
                view.start.setTimeInMillis(startDate.getTimeInMillis());
                view.end.setTimeInMillis(endDate.getTimeInMillis());
            }
            if (date != null) {
                view.current.setTimeInMillis(date.getTimeInMillis());
            }
            view.cyclic = cyclic;
            view.refresh();
            return view;
        }
    }
}
