// Stand-in for the controller's plug-in API (not served by any registry): a program node's factory.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public interface ProgramNodeService {
    /** The id a saved program stores for the node. */
    String getId();

    boolean isDeprecated();

    boolean isChildrenAllowed();

    String getTitle();

    /** The node's screen, or null for none. */
    InputStream getHTML();

    ProgramNodeContribution createNode(URCapAPI api, DataModel dataModel);
}
