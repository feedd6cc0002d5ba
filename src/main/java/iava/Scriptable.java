package iava;

public interface Scriptable {


// interface implemented by scriptable objects
public void hookUp(IavaRuntime runtime);
public boolean hookedUp();



}
