package com.code.epoch.swing.statusbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Timer;

public class EpochStatusTimeLabel extends EpochStatusLabel {
    // 定时器更新的时间间隔
    private int delay = 1000;

    private Timer timer;

    public EpochStatusTimeLabel() {
        this(null);
    }

    public EpochStatusTimeLabel(final DateFormat dateFormat) {
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // With no format given, the label falls back to Date.toString().
                if (dateFormat == null) {
                    setText(new Date().toString());
                } else {
                    setText(dateFormat.format(new Date()));
                }
            }
        };
        // Field initializers run before the constructor body, so delay is 1000 ms here; changing
        // the field later does not affect this timer. It stops when the label leaves a displayed
        // window and starts again when it is shown in one.
        timer = new Timer(delay, taskPerformer);
        timer.start();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

}
