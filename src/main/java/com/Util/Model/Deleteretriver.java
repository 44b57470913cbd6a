package com.Util.Model;

/**
 * Body and answer of mobile_api/delete_retriever_history (InterfaceService.deleteretriver), which no
 * screen calls.
 */
public class Deleteretriver {
}
