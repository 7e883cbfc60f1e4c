package unnamed;

public final class Guideline extends ay {

    public int orientation;

    protected float percent = -1.0f;
    protected int begin = -1;
    protected int end = -1;

    private boolean dirty;
    private int reserved;

    public ax anchor;

    @Override
    public final boolean a() {
        return true;
    }

    public Guideline() {
        anchor = H;
        orientation = 0;
        reserved = 0;
        P.clear();
        P.add(anchor);
        final int mAnchorsSize = O.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            O[i] = anchor;
        }
    }

    public final void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        P.clear();
        if (this.orientation == 1) {
            this.anchor = G;
        } else {
            this.anchor = H;
        }
        P.add(this.anchor);
        final int mAnchorsSize = O.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            O[i] = this.anchor;
        }
    }

    @Override
    public final ax a(ax.a anchor) {
        switch (anchor) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return this.anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
        }
        throw new AssertionError(anchor.name());
    }

    public final void setPercent(float percent) {
        if (percent > -1.0f) {
            this.percent = percent;
            this.begin = -1;
            this.end = -1;
        }
    }

    public final void setBegin(int begin) {
        if (begin >= 0) {
            this.percent = -1.0f;
            this.begin = begin;
            this.end = -1;
        }
    }

    public final void setEnd(int end) {
        if (end >= 0) {
            this.percent = -1.0f;
            this.begin = -1;
            this.end = end;
        }
    }

    public final float getPercent() {
        return percent;
    }

    public final int getBegin() {
        return begin;
    }

    public final int getEnd() {
        return end;
    }

    public final void setMargin(int margin) {
        anchor.a(margin);
        dirty = true;
    }

    @Override
    public final boolean b() {
        return dirty;
    }

    @Override
    public final boolean c() {
        return dirty;
    }

    @Override
    public final void a(ao system, boolean optimizeReality) {
        final az parent = (az) S;
        if (parent == null) return;
        ax left = parent.a(ax.a.LEFT);
        ax right = parent.a(ax.a.RIGHT);
        boolean parentWrapContent = S != null && S.R[0] == ay.a.b;
        // orientation 0 positions along the parent's top/bottom
        if (orientation == 0) {
            left = parent.a(ax.a.TOP);
            right = parent.a(ax.a.BOTTOM);
            parentWrapContent = S != null && S.R[1] == ay.a.b;
        }
        if (dirty && anchor.c) {
            as guidelineVariable = system.a(anchor);
            system.a(guidelineVariable, anchor.c());
            if (begin != -1) {
                if (parentWrapContent) {
                    system.a(system.a(right), guidelineVariable, 0, 5);
                }
            } else if (end != -1) {
                if (parentWrapContent) {
                    final as rightVar = system.a(right);
                    system.a(guidelineVariable, system.a(left), 0, 5);
                    system.a(rightVar, guidelineVariable, 0, 5);
                }
            }
            dirty = false;
            return;
        } else if (begin != -1) {
            final as guidelineVariable = system.a(anchor);
            system.c(guidelineVariable, system.a(left), begin, 8);
            if (parentWrapContent) {
                system.a(system.a(right), guidelineVariable, 0, 5);
            }
            return;
        } else if (end != -1) {
            final as guidelineVariable = system.a(anchor);
            final as rightVar = system.a(right);
            system.c(guidelineVariable, rightVar, -end, 8);
            if (parentWrapContent) {
                system.a(guidelineVariable, system.a(left), 0, 5);
                system.a(rightVar, guidelineVariable, 0, 5);
            }
            return;
        } else if (percent != -1) {
            system.a(ao.a(system,
                    system.a(anchor),
                    system.a(right),
                    percent));
        }
    }

    @Override
    public final void b(ao system, boolean optimizeReality) {
        if (S == null) return;
        final int padding = ao.b(anchor);
        if (orientation == 1) {
            g(padding);
            h(0);
            j(S.n());
            i(0);
        } else {
            g(0);
            h(padding);
            i(S.m());
            j(0);
        }
    }
}
