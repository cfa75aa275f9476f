/*
 * Resolver that answers a size request by suspending until the source's bounds flow, passed
 * through MappedFlow with argument 10, yields its first value.
 */
package app.state;

import app.dimension.Resolver;
import flow.CollectableFlow;
import flow.FlowFunctions;
import request.SizeRequest;
import transform.MappedFlow;

public final class SourceHolder implements Resolver {
    public final BoundsSource source;

    public SourceHolder(BoundsSource source) {
        this.source = source;
    }

    @Override
    public final Object resolve(SizeRequest request) {
        final CollectableFlow collectableFlow = this.source.bounds;
        return FlowFunctions.awaitFirst(new MappedFlow(collectableFlow, 10), request);
    }
}
