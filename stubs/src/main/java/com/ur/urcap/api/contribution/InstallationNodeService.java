// Stand-in for the controller's plug-in API (not served by any registry): an installation node's factory.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public interface InstallationNodeService {
    InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel dataModel);

    String getTitle();

    /** The node's screen, or null for none. */
    InputStream getHTML();
}
