// Stand-in for Glide internals that are package-private in Glide 4.16 (Engine.EngineJobFactory and EngineJob), merged by R8 into app.dispatch.CallbackHolder: EngineJobListener.
package app.engine;

public interface SizeCalculator {
}
