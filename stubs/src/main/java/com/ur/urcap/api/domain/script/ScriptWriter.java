// Stand-in for the controller's plug-in API (not served by any registry): builds the robot script
// text, indenting each line by how deep the blocks around it are nested.
package com.ur.urcap.api.domain.script;

public class ScriptWriter {
    private final StringBuilder script = new StringBuilder();
    private int depth = 0;
    private Runnable children = () -> { };

    public void appendLine(String line) {
        for (int i = 0; i < depth; i++) {
            script.append("  ");
        }
        script.append(line).append('\n');
    }

    public void defineFunction(String name) {
        open("def " + name + "():");
    }

    public void defineThread(String name) {
        open("thread " + name + "():");
    }

    public void whileTrue() {
        open("while (True):");
    }

    public void sync() {
        appendLine("sync()");
    }

    public void end() {
        depth--;
        appendLine("end");
    }

    public void runThread(String handle, String call) {
        appendLine(handle + " = run " + call);
    }

    /** Writes the children of the node that is writing its script. */
    public void writeChildren() {
        children.run();
    }

    /** Set by the controller before it asks a node for its script; returns the one it replaces. */
    public Runnable setChildren(Runnable writeChildren) {
        Runnable previous = children;
        children = writeChildren;
        return previous;
    }

    private void open(String line) {
        appendLine(line);
        depth++;
    }

    @Override
    public String toString() {
        return script.toString();
    }
}
