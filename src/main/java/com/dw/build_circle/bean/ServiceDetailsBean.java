package com.dw.build_circle.bean;

/**
 * A service as saved (service/info), to edit it: a project's shape (the service has no period).
 */
public class ServiceDetailsBean extends ProjectDetailsBean {
}
