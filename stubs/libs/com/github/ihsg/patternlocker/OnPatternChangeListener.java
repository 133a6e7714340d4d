// Stand-in for com.github.ihsg.patternlocker.OnPatternChangeListener (PatternLocker library),
// written from the app's calls: the four callbacks the gesture screens implement.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView lockerView);

    void onChange(PatternLockerView lockerView, List<Integer> hitList);

    void onComplete(PatternLockerView lockerView, List<Integer> hitList);

    void onClear(PatternLockerView lockerView);
}
