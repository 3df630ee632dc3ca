// Stand-in for kotlin.LazyThreadSafetyMode under its shrunk name; g7.m_2 maps it by name.
package g7;

public enum p_2 {
    PUBLICATION
}
