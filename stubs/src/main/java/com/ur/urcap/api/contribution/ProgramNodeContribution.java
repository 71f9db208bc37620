// Stand-in for the controller's plug-in API (not served by any registry): a program node.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.script.ScriptWriter;

public interface ProgramNodeContribution {
    void openView();

    void closeView();

    String getTitle();

    void generateScript(ScriptWriter writer);

    boolean isDefined();
}
