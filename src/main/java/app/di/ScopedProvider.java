package app.di;

public interface ScopedProvider extends f7.a_2 {
}
