package app.dorrolor;

import ma.m_2;

import t7.l_2;

import u7.r_2;

final class StartsWithMatcher extends u7.a_2 implements l_2 {
    StartsWithMatcher(Object receiver) {
        super(1, receiver, m_2.class, "startsWith", "startsWith(Ljava/lang/String;Ljava/lang/String;Z)Z", 1);
    }

    public final Boolean matchesPrefix(String p0) {
        r_2.e(p0, "p0");
        return m_2.D((String) this.h, p0, false, 2, null);
    }

    @Override
    public Object r(Object p1) {
        return this.matchesPrefix((String) p1);
    }
}
