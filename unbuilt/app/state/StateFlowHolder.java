/*
 * Links layout to suspending size requests. measureChild writes each incoming constraint into a
 * mutable state flow, and resolve waits for the first value read from that flow. The flow starts
 * from ZeroValues.zeroDuration wrapped in SizeBounds, so it holds a value before the first
 * measurement.
 */
package app.state;

import app.dimension.Resolver;
import flow.CollectableFlow;
import flow.FlowFunctions;
import measure.LayoutStep;
import measure.MeasurableChild;
import measure.MeasuredChild;
import placement.OrientedSize;
import request.SizeRequest;
import result.LayoutResult;
import scope.LayoutScope;
import unit.SizeBounds;

public final class StateFlowHolder implements Resolver, LayoutStep {
    public final CollectableFlow stateFlow;

    public StateFlowHolder() {
        long initialBounds = ZeroValues.zeroDuration;
        this.stateFlow = FlowFunctions.mutableState(new SizeBounds(initialBounds));
    }

    @Override
    public final Object resolve(SizeRequest request) {
        return FlowFunctions.awaitFirst(new FlowRetrieveCallback(this.stateFlow, 0), request);
    }

    @Override
    public final LayoutResult measureChild(LayoutScope scope, MeasurableChild callback, long sizeTracker) {
        SizeBounds currentBounds = new SizeBounds(sizeTracker);
        // publish the latest bounds to anyone waiting in resolve
        this.stateFlow.update(null, currentBounds);
        // The child is measured with the same constraints, and the layout takes exactly the
        // child's measured width and height.
        MeasuredChild measured = callback.measure(sizeTracker);
        return LayoutScope.layout(scope, measured.width, measured.height, new OrientedSize(measured, 3));
    }
}
