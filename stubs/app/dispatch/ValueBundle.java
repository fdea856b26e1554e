// Stand-in for Glide internals that are package-private in Glide 4.16 (Engine.EngineJobFactory and EngineJob), merged by R8 into app.dispatch.CallbackHolder: the EngineJobFactory's fields (four executors, the job listener, the resource listener, the pool).
package app.dispatch;

public class ValueBundle {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
}
