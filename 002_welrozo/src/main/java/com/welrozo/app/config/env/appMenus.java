package com.welrozo.app.config.env;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;

@Component
public class appMenus {
    private ArrayList<String> menus;

    private static final Logger logger=Logger.getLogger(appMenus.class);
    public appMenus() throws IOException {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        logger.info("Reading App Menus.................................");
        Resource[] resources = resolver.getResources("/menus/**");
        setMenus(new ArrayList<>());
        for (Resource resource : resources) {
            // With no charset given, IOUtils.toString decodes with the platform default encoding.
            // An IOException here stops the bean from being created.
            String theString = IOUtils.toString(resource.getInputStream());
            // Empty resources are skipped, so menus holds only files that have content.
            if(theString.length()>0) {
                menus.add(theString);
            }
        }

    }

    public ArrayList<String> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<String> menus) {
        this.menus = menus;
    }
}
