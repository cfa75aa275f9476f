/*
 * Stateless layout rule that ignores its children, gives the layout the width and height packed
 * into the incoming bounds, and places nothing.
 */
package app.state;

import input.Measurables;
import measure.MeasureRule;
import result.LayoutResult;
import scope.LayoutScope;
import unit.SizeBounds;

public final class DurationMeasurer implements MeasureRule {
    public static final DurationMeasurer INSTANCE = new DurationMeasurer();

    @Override
    public final LayoutResult measure(LayoutScope scope, Measurables measurables, long bounds) {
        return LayoutScope.layout(scope, SizeBounds.widthOf(bounds), SizeBounds.heightOf(bounds), PlacementActions.NONE);
    }
}
